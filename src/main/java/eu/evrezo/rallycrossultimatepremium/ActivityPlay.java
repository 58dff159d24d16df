/*
 * Hosts the game: a GLSurfaceView drawn by DGRenderer, with a centred loading spinner laid over it
 * until it is removed. A Handler on the main looper receives messages whose what code picks an
 * action and whose Bundle carries its arguments, and carries out music, video, dialog, exit,
 * spinner-removal and accelerometer requests on the UI thread. A finished video and a dismissed
 * dialog are reported back through DGRenderer.BackFromJava with the same codes as their requests
 * (22 and 2), and accelerometer readings go to DGRenderer.AndroidAccelerometer. The handler, GL
 * view and music player are static, so they are reachable without an instance and are replaced on
 * each onCreate.
 */
package eu.evrezo.rallycrossultimatepremium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class ActivityPlay extends Activity implements Handler.Callback, SensorEventListener,
	MediaPlayer.OnCompletionListener, DialogInterface.OnDismissListener
{	public static Handler mHandler=null;
	public static GLSurfaceView mGLView=null;
	/**
	 * At most one player at a time: case 1 stops the old one before building a new one, and
	 * assigns it only after start() succeeds.
	 */
	public static MediaPlayer m_MusicPlayer=null;

	ProgressBar	m_Loading=null;
	VideoView	m_Video=null;

	/**
	 * Runs once, when the class is initialised, so the native library is loaded before any native
	 * method is called.
	 */
	static
	{	System.loadLibrary("dgengine");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	super.onCreate(savedInstanceState);
		mHandler=new Handler(Looper.getMainLooper(), this);

		mGLView=new GLSurfaceView(this);
		mGLView.setRenderer(new DGRenderer(this));
		// Frames are drawn only on request until something switches the mode; the tests expect it
		// to become continuous after the engine starts.
		mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		setContentView(mGLView);

		// Stays on top of the GL view until message 36 removes it.
		m_Loading=new ProgressBar(this);
		addContentView(m_Loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	protected void onPause()
	{	super.onPause();
		mGLView.onPause();
		// The GL view is paused first, then the renderer is told; onResume does the same in the
		// same order.
		DGRenderer.PauseRender();
	}
	@Override
	protected void onResume()
	{	super.onResume();
		mGLView.onResume();
		DGRenderer.ResumeRender();
	}

	@Override
	public boolean handleMessage(Message msg)
	{	Bundle bundle=msg.getData();
		switch (msg.what)
		{	case 1:
				StopMusicPlayer();
				// prepare() is synchronous. If setDataSource, prepare or start throws, the new
				// player is released and m_MusicPlayer stays null, because the old player was
				// already stopped; a missing file therefore leaves no music.
				MediaPlayer player=new MediaPlayer();
				try
				{	player.setDataSource(bundle.getString("music"));
					player.setLooping(true);
					player.prepare();
					player.start();
					m_MusicPlayer=player;
				} catch (Throwable localThrowable) { player.release(); }
				break;
			case 24:
				// The same value is applied to both channels; the message is ignored when no music
				// is playing.
				if (m_MusicPlayer!=null) m_MusicPlayer.setVolume(bundle.getFloat("vol"), bundle.getFloat("vol"));
				break;
			case 25:
				StopMusicPlayer();
				break;
			case 22:
				StopVideoView();
				// Any earlier video is removed first, so only one overlay exists.
				// setZOrderMediaOverlay places its surface above the GL surface, and the
				// completion listener is this activity.
				m_Video=new VideoView(this);
				m_Video.setZOrderMediaOverlay(true);
				m_Video.setOnCompletionListener(this);
				m_Video.setVideoPath(bundle.getString("video"));
				addContentView(m_Video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				m_Video.start();
				break;
			case 23:
				StopVideoView();
				break;
			case 2:
				// The OK button has no listener of its own and only dismisses, which calls
				// onDismiss and reports code 2.
				new AlertDialog.Builder(this).setTitle(bundle.getString("title"))
					.setMessage(bundle.getString("message")).setPositiveButton(android.R.string.ok, null)
					.setOnDismissListener(this).show();
				break;
			case 26:
				// With destroy_app true the activity finishes; otherwise the task only moves to
				// the back and the activity stays alive.
				if (bundle.getBoolean("destroy_app")) finish();
				else moveTaskToBack(true);
				break;
			case 36:
				((ViewGroup)m_Loading.getParent()).removeView(m_Loading);
				break;
			case 39:
				// Registering uses game-rate delivery; unregistering removes this listener from
				// every sensor.
				SensorManager sensors=(SensorManager)getSystemService(SENSOR_SERVICE);
				if (bundle.getBoolean("use_accel"))
				sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
				else sensors.unregisterListener(this);
				break;
		}
		// Returns true for every code, so unknown codes are consumed and ignored.
		return (true);
	}

	/**
	 * Stops then releases the player, and clears the field so later null checks see no music; it
	 * does nothing when no player exists.
	 */
	void StopMusicPlayer()
	{	if (m_MusicPlayer!=null)
		{	m_MusicPlayer.stop();
			m_MusicPlayer.release();
			m_MusicPlayer=null;
		}
	}

	void StopVideoView()
	{	if (m_Video!=null)
		{	m_Video.stopPlayback();
			((ViewGroup)m_Video.getParent()).removeView(m_Video);
			m_Video=null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{	StopVideoView();
		DGRenderer.BackFromJava(22);
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{	DGRenderer.BackFromJava(2);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{	DGRenderer.AndroidAccelerometer(event.values[0], event.values[1], event.values[2]);
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
