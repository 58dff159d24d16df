// Stand-in for the native game engine behind DGRenderer's native methods, which is not rebuilt: it keeps what it is given.
package eu.evrezo.rallycrossultimatepremium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DGRenderer.class)
public class ShadowDGRenderer
{	public static int m_InitWidth, m_InitHeight, m_SurfaceWidth, m_SurfaceHeight;
	public static int m_Frames, m_TextureReloads;
	public static String m_Country, m_UserName;
	public static float[] m_Accelerometer;
	public static Map<Integer, String> m_GameUI=new HashMap<>();
	public static List<Integer> m_BackFromJava=new ArrayList<>(), m_LoopParams=new ArrayList<>();

	public static void reset()
	{	m_InitWidth=m_InitHeight=m_SurfaceWidth=m_SurfaceHeight=m_Frames=m_TextureReloads=0;
		m_Country=m_UserName=null;
		m_Accelerometer=null;
		m_GameUI.clear();
		m_BackFromJava.clear();
		m_LoopParams.clear();
	}

	@Implementation
	protected static void AndroidSendStrToGameUI(String str_to_sync, int num_gameui)
	{	m_GameUI.put(num_gameui, str_to_sync);
	}
	@Implementation
	protected static void BackFromJava(int action_id)
	{	m_BackFromJava.add(action_id);
	}
	@Implementation
	protected void AndroidInit(int x, int y, char lang_id1, char lang_id2, String user_name)
	{	m_InitWidth=x;
		m_InitHeight=y;
		m_Country=""+lang_id1+lang_id2;
		m_UserName=user_name;
	}
	@Implementation
	protected void AndroidReLoadAllTextures()
	{	m_TextureReloads++;
	}
	@Implementation
	protected void AndroidOnSurfaceChanged(int w, int h)
	{	m_SurfaceWidth=w;
		m_SurfaceHeight=h;
	}
	@Implementation
	protected void AndroidLoop()
	{	m_Frames++;
	}
	@Implementation
	protected static void AndroidAccelerometer(float x, float y, float z)
	{	m_Accelerometer=new float[] {x, y, z};
	}
	@Implementation
	protected static void SetAndroidLoop(int loop_param)
	{	m_LoopParams.add(loop_param);
	}
}
