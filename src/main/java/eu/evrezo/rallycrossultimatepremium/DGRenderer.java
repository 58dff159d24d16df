/*
 * Connects a GLSurfaceView render thread to a native game engine. The surface callbacks pass size
 * changes and per-frame ticks to native code, and the engine is initialized once, on the first
 * non-zero surface size. Requests for dialogs, video, music, volume, accelerometer use and end of
 * init do not act directly: each posts a Message to ActivityPlay.mHandler, with a numeric code in
 * what and its arguments in the message Bundle. A static pause flag is shared by every instance,
 * and it also pauses or restarts ActivityPlay's music player.
 */
package eu.evrezo.rallycrossultimatepremium;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class DGRenderer implements GLSurfaceView.Renderer 
{	static long m_StartTime=0;
	static long m_EndTime;
	static long m_DeltaTime;	
	
	/**
	 * This is only a default until onSurfaceChanged reports the real size. CheckInit passes
	 * whatever value is here to AndroidInit.
	 */
	public static int m_Width=320;
	public static int m_Height=240;
	
	/**
	 * The flag is static because PauseRender and ResumeRender are static. It makes repeated pause
	 * or resume calls do nothing until the state flips.
	 */
	private static boolean m_PauseRender=false;

	/**
	 * This flag belongs to each instance, so a new renderer runs native init again.
	 */
	private boolean m_EngineInitialized=false;	
	
	Activity	m_Activity=null;

	DGRenderer(Activity activity)
	{	m_Activity=activity;
		m_EngineInitialized=false;
	}

	public static native void AndroidSendStrToGameUI(String str_to_sync, int num_gameui);
	public static native void BackFromJava(int action_id);
	
	public native void AndroidInit(int x, int y, char lang_id1, char lang_id2, String user_name);
	public native void AndroidReLoadAllTextures();
	public native void AndroidOnSurfaceChanged(int w, int h);
	public native void AndroidLoop();
	public static native void AndroidAccelerometer(float x, float y, float z);

	static native void SetAndroidLoop(int loop_param);

	/**
	 * Acts only on the running-to-paused change: it sends 4 to the native loop and pauses music
	 * only if it is playing.
	 */
	public static void PauseRender()
	{	if (!m_PauseRender)
		{	m_PauseRender=true;
		
			SetAndroidLoop(4);
		
			if ((ActivityPlay.m_MusicPlayer!=null)&&(ActivityPlay.m_MusicPlayer.isPlaying()))
			ActivityPlay.m_MusicPlayer.pause();
		}
	}
	/**
	 * Mirrors PauseRender: it sends -1 to the native loop and restarts music only if it exists and
	 * is stopped.
	 */
	public static void ResumeRender()
	{	if (m_PauseRender)
		{	m_PauseRender=false;
			
			SetAndroidLoop(-1);
			
			if ((ActivityPlay.m_MusicPlayer!=null)&&(!ActivityPlay.m_MusicPlayer.isPlaying()))
			ActivityPlay.m_MusicPlayer.start();
		}
	}

	public void ShowDialog(String title, String text)
	{	Message msg = ActivityPlay.mHandler.obtainMessage();
		msg.what = 2;
		Bundle bundle = msg.getData();
		bundle.putString("title", title);
		bundle.putString("message", text);
		ActivityPlay.mHandler.sendMessage(msg);
	}
	public void Exit(boolean exit_app)
	{	Message msg = ActivityPlay.mHandler.obtainMessage();
		msg.what = 26;
		Bundle bundle = msg.getData();
		bundle.putBoolean("destroy_app", exit_app);
		ActivityPlay.mHandler.sendMessage(msg);
	}
	public void PlayVideo(String filename)
	{	Message msg = ActivityPlay.mHandler.obtainMessage();
		msg.what = 22;
		Bundle bundle = msg.getData();
		bundle.putString("video", filename);
		ActivityPlay.mHandler.sendMessage(msg);
	}
	public void StopVideo()
	{	Message msg = ActivityPlay.mHandler.obtainMessage();
		msg.what = 23;
		ActivityPlay.mHandler.sendMessage(msg);
	}
	public void PlayMusic(String filename)
	{	Message msg = ActivityPlay.mHandler.obtainMessage();
		msg.what = 1;
		Bundle bundle = msg.getData();
		bundle.putString("music", filename);
		ActivityPlay.mHandler.sendMessage(msg);
	}
	public void SetMusicVolume(float vol)
	{	Message msg = ActivityPlay.mHandler.obtainMessage();
		msg.what = 24;
		Bundle bundle = msg.getData();
		bundle.putFloat("vol", vol);
		ActivityPlay.mHandler.sendMessage(msg);
	}
	public void StopMusic()
	{	Message msg = ActivityPlay.mHandler.obtainMessage();
		msg.what = 25;
		ActivityPlay.mHandler.sendMessage(msg);
	}
	
	public void OpenURL(String open_url, boolean can_close)
	{
	}
	public void StartURL(String start_url, float check_time)
	{
	}

	public void StartURLToTextFile(String start_url, String post_string, float check_time, String filename)
	{
	}

	public void SendFacebookMessage(String MSG_SocialNetwork, String URL_SocialNetwork)
	{
	}

	public void StartVibrate()
	{
	}

	public void OpenKeyboard(int str_max_size)
	{
	}

	public void CloseKeyboard()
	{
	}

	public void StartLocation()
	{
	}

	public void StopLocation()
	{
	}

	public void InitAD(int bBottom)
	{
	}
	public void InitInterAD()
	{
	}
	public void InitRewardAD()
	{
	}
	public void IsRewardADReady()
	{
	}
	public void FreeRewardAD()
	{
	}
	public void EnableOfferwallAD()
	{
	}
	public void IsOfferwallADReady()
	{
	}
	public void RequestRewardOfferwallAD(String DeviceID)
	{
	}
	public void PayoutOfferwallAD()
	{
	}
	public void FreeInterAD()
	{
	}
	public void FreeAD()
	{
	}

	public void InitNativeAD(float px, float py, float sx, float sy)
	{
	}

	public void FreeNativeAD()
	{
	}

	public void InAppCheck(String inApp_ID)
	{
	}

	public void InAppPayment(String inApp_ID)
	{
	}

	public void InAppProductData(String inApp_ID)
	{
	}

	public void SetGameUITextFromDeviceID(int num_gameui)
	{	AndroidSendStrToGameUI(Settings.System.getString(m_Activity.getContentResolver(), 
					Settings.Secure.ANDROID_ID), num_gameui);
	}

	public void SetGameUITextFromFirebaseToken(final int num_gameui)
	{
	}

	public void DownloadFileFromURL(String download_URL, float check_time, String file_name)
	{
	}
	public void DownloadGameUIMapFromURL(String download_URL, float check_time, String file_name, int num_gameui, int cur_map)
	{
	}

	public void GooglePlayGamesInit(boolean use_connect_UI)
	{
	}

	public void GooglePlayGamesAchievementComplete(String achievement_id)
	{
	}

	public void GooglePlayGamesAchievementIncrement(String achievement_id, int completed)
	{
	}

	public void GooglePlayGamesAchievementsShow()
	{
	}

	public void GooglePlayGamesLeaderboardSubmit(String leaderboard_id, int score)
	{
	}

	public void GooglePlayGamesLeaderboardShow(String leaderboard_id)
	{
	}

	public void UseAccelerometer(boolean use_accelerometer)
	{	Message msg = ActivityPlay.mHandler.obtainMessage();
		msg.what = 39;
		Bundle bundle = msg.getData();
		bundle.putBoolean("use_accel", use_accelerometer);
		ActivityPlay.mHandler.sendMessage(msg);
	}

	public void EndInit()
	{	Message	msg = ActivityPlay.mHandler.obtainMessage();
		msg.what = 36;
		ActivityPlay.mHandler.sendMessage(msg);
	}
	
	/**
	 * Returns "UserName" if the setting is null or if the lookup throws anything.
	 */
	public String getUserName()
	{
		String user_name="UserName";

		try
		{	user_name=Settings.System.getString(m_Activity.getContentResolver(), Settings.System.NAME);
			if (user_name==null) user_name="UserName";
		} catch (Throwable localThrowable) {}
		
		return (user_name);
	}

	/**
	 * Init runs only once per instance. The country code falls back to "00" when it is shorter
	 * than two characters or the lookup throws, so both charAt calls always succeed. For example,
	 * "DE" gives 'D' and 'E', while "" gives '0' and '0'.
	 */
	public void CheckInit()
	{	if (!m_EngineInitialized)
		{	String lang_country="00";
			try
			{	String langu;

				// Before API 24 the single locale field is used; from API 24 on, the first entry
				// of the locale list is used.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
				{	langu = m_Activity.getResources().getConfiguration().locale.getCountry();
				} else	// Android > v6 (>=) uses locales list
				{	langu = m_Activity.getResources().getConfiguration().getLocales().get(0).getCountry();
				}

				if (langu.length()>=2) lang_country=langu;
			} catch (Throwable localThrowable) {}
			
			String user_name=getUserName();
			
			AndroidInit(m_Width, m_Height, lang_country.charAt(0), lang_country.charAt(1), user_name);
		
			// Reset after init so the first frame's delta counts from zero and the frame does not
			// sleep.
			m_StartTime=0;
			EndInit();
			m_EngineInitialized=true;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{ 	if (m_EngineInitialized) AndroidReLoadAllTextures();
	}
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) 
	{	if ((w!=0)&&(h!=0))	
		{	m_Width=w;
			m_Height=h;
			
			ActivityPlay.mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			AndroidOnSurfaceChanged(w, h);
			
			CheckInit();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) 
	{	AndroidLoop();
		m_EndTime=System.currentTimeMillis();
		m_DeltaTime=(m_EndTime-m_StartTime);

		// Caps frames at 16 ms. For example, if the native loop and buffer swap took 10 ms, the
		// thread sleeps 6 ms; at 16 ms or more it does not sleep. An interrupted sleep is ignored.
		if (m_DeltaTime<16) // ~60 Hz
		{	try { Thread.sleep(16-m_DeltaTime); }
			catch (InterruptedException err) {}
		}

    	// Taken after the sleep, so the next delta includes the buffer swap between frames as well
    	// as AndroidLoop.
    	m_StartTime=System.currentTimeMillis();
	}
}
