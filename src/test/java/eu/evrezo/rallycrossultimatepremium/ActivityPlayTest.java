/*
 * Robolectric tests that drive ActivityPlay through its DGRenderer, with the engine's native
 * methods recorded in ShadowDGRenderer's static fields. setUp clears those fields and the static
 * player, launches the app's launcher activity through Launch, and takes the renderer from the GL
 * view. Renderer calls that post to the main-looper handler need idleMainLooper before their
 * effects can be checked. Surface and frame callbacks are called directly on the test thread in
 * place of the GL thread.
 */
package eu.evrezo.rallycrossultimatepremium;

import static eu.evrezo.rallycrossultimatepremium.ShadowDGRenderer.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivityPlayTest
{	ActivityController<?> m_Controller;
	ActivityPlay m_Activity;
	DGRenderer m_Renderer;

	@Before
	public void setUp() throws Exception
	{	reset();
		ActivityPlay.m_MusicPlayer=null;
		m_Controller=Launch.Start();
		// The cast assumes the launcher activity is ActivityPlay.
		m_Activity=(ActivityPlay)m_Controller.get();
		m_Renderer=(DGRenderer)Launch.Renderer();
	}

	@Test
	public void startShowsGameViewAndLoading()
	{	ViewGroup content=m_Activity.findViewById(android.R.id.content);
		assertSame(ActivityPlay.mGLView, content.getChildAt(0));
		assertSame(content, m_Activity.m_Loading.getParent());
	}

	@Test
	public void engineStartsOnce()
	{	Settings.System.putString(m_Activity.getContentResolver(), Settings.System.NAME, "Driver");
		// A zero-sized surface must not start the engine, and the render mode must stay
		// when-dirty.
		m_Renderer.onSurfaceChanged(null, 0, 0);
		assertNull(m_UserName);
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, ActivityPlay.mGLView.getRenderMode());
		// The first non-zero size starts the engine once with 800x480. After idling, the mode is
		// continuous and the spinner is gone.
		m_Renderer.onSurfaceChanged(null, 800, 480);
		idleMainLooper();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, ActivityPlay.mGLView.getRenderMode());
		assertEquals(asList(800, 480, 800, 480, "US", "Driver"),
			asList(m_SurfaceWidth, m_SurfaceHeight, m_InitWidth, m_InitHeight, m_Country, m_UserName));
		assertNull(m_Activity.m_Loading.getParent());
		// Later size changes reach the surface callback, but the init size stays 800.
		m_Renderer.onSurfaceChanged(null, 1024, 600);
		assertEquals(asList(1024, 800), asList(m_SurfaceWidth, m_InitWidth));
	}

	@Test
	@Config(qualifiers="fr")
	public void engineStartFallsBack()
	{	m_Renderer.onSurfaceChanged(null, 800, 480);
		assertEquals(asList("00", "UserName"), asList(m_Country, m_UserName));
	}

	@Test
	public void texturesReloadOnlyAfterInit()
	{	m_Renderer.onSurfaceCreated(null, null);
		assertEquals(0, m_TextureReloads);
		m_Renderer.onSurfaceChanged(null, 800, 480);
		m_Renderer.onSurfaceCreated(null, null);
		assertEquals(1, m_TextureReloads);
	}

	@Test
	public void framesRunEngineAtMost60PerSecond()
	{	m_Renderer.onDrawFrame(null);
		long start=System.currentTimeMillis();
		m_Renderer.onDrawFrame(null);
		m_Renderer.onDrawFrame(null);
		assertTrue(System.currentTimeMillis()-start>=28);
		assertEquals(3, m_Frames);
	}

	MediaPlayer Play(String path)
	{	ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		m_Renderer.PlayMusic(path);
		idleMainLooper();
		return (ActivityPlay.m_MusicPlayer);
	}

	@Test
	public void pauseAndResume()
	{	MediaPlayer player=Play("/sdcard/music.ogg");
		// Pausing and resuming twice must give exactly one 4 and then one -1 to SetAndroidLoop,
		// with the music paused and resumed.
		m_Controller.pause().pause();
		assertFalse(player.isPlaying());
		m_Controller.resume().resume();
		assertTrue(player.isPlaying());
		assertEquals(asList(4, -1), m_LoopParams);
		m_Renderer.StopMusic();
		idleMainLooper();
		// Once music is stopped, a pause and resume must not bring a player back.
		m_Controller.pause().resume();
		assertNull(ActivityPlay.m_MusicPlayer);
	}

	@Test
	public void music()
	{	MediaPlayer player=Play("/sdcard/music.ogg");
		assertTrue(player.isPlaying() && player.isLooping());
		assertEquals(DataSource.toDataSource("/sdcard/music.ogg"), shadowOf(player).getDataSource());
		m_Renderer.SetMusicVolume(0.5f);
		idleMainLooper();
		assertEquals(asList(0.5f, 0.5f), asList(shadowOf(player).getLeftVolume(), shadowOf(player).getRightVolume()));
		m_Renderer.StopMusic();
		idleMainLooper();
		assertNull(ActivityPlay.m_MusicPlayer);
		// This path was never registered, so prepare fails, the player is released and the field
		// stays null.
		m_Renderer.PlayMusic("/sdcard/missing.ogg");
		idleMainLooper();
		assertNull(ActivityPlay.m_MusicPlayer);
	}

	VideoView Video()
	{	m_Renderer.PlayVideo("/sdcard/intro.mp4");
		idleMainLooper();
		return (m_Activity.m_Video);
	}

	@Test
	public void video()
	{	VideoView video=Video();
		assertEquals("/sdcard/intro.mp4", shadowOf(video).getVideoPath());
		assertNotNull(video.getParent());
		// Calling the completion listener acts as the end of the video: the view is detached and
		// 22 is reported.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertNull(video.getParent());
		video=Video();
		// Stopping through the renderer detaches the view too, but m_BackFromJava still holds only
		// the single 22 from the completion above.
		m_Renderer.StopVideo();
		idleMainLooper();
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		assertNull(video.getParent());
		assertEquals(asList(22), m_BackFromJava);
	}

	@Test
	public void dialog()
	{	m_Renderer.ShowDialog("Title", "Text");
		idleMainLooper();
		AlertDialog dialog=(AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(asList("Title", "Text"), asList(shadowOf(dialog).getTitle().toString(), shadowOf(dialog).getMessage().toString()));
		// Clicking OK dismisses the dialog, and the dismissal reports 2.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		assertEquals(asList(2), m_BackFromJava);
	}

	@Test
	public void exit()
	{	m_Renderer.Exit(false);
		idleMainLooper();
		assertTrue(shadowOf(m_Activity).isTaskMovedToBack() && !m_Activity.isFinishing());
		m_Renderer.Exit(true);
		idleMainLooper();
		assertTrue(m_Activity.isFinishing());
	}

	@Test
	public void accelerometer()
	{	ShadowSensorManager sensors=shadowOf((SensorManager)m_Activity.getSystemService(SensorManager.class));
		// The sensor must be added to the shadow manager, or getDefaultSensor has nothing to
		// return.
		Sensor sensor=ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(sensor);
		m_Renderer.UseAccelerometer(true);
		idleMainLooper();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {1f, 2f, 3f}).build());
		assertArrayEquals(new float[] {1f, 2f, 3f}, m_Accelerometer, 0f);
		m_Renderer.UseAccelerometer(false);
		idleMainLooper();
		assertFalse(sensors.hasListener(m_Activity));
	}

	@Test
	public void deviceId()
	{	Settings.System.putString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		m_Renderer.SetGameUITextFromDeviceID(5);
		assertEquals("a1b2c3", m_GameUI.get(5));
	}
}
