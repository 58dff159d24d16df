/*
 * Launches the app's launcher activity and reaches its renderer, for the tests and for a printed
 * run. Start resolves the package's launch intent and drives that activity through Robolectric's
 * full setup lifecycle. Renderer reads the GLSurfaceView's private renderer field by reflection.
 * start() plays the GL thread's part: created, then changed, then three frames. It then idles the
 * main looper so posted messages run, and prints what the engine was given.
 */
package eu.evrezo.rallycrossultimatepremium;

import static eu.evrezo.rallycrossultimatepremium.ShadowDGRenderer.*;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The start, not a test: opens the launcher's activity, plays the GL thread's part, prints what the engine got. */
@RunWith(RobolectricTestRunner.class)
public class Launch
{	static ActivityController<? extends Activity> Start() throws Exception
	{	Intent intent=RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() runs create, start, post-create, resume and makes the activity visible.
		// asSubclass throws if the launched class is not an Activity.
		return (Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
			.asSubclass(Activity.class), intent).setup());
	}

	static GLSurfaceView.Renderer Renderer()
	{	return (ReflectionHelpers.getField(ActivityPlay.mGLView, "mRenderer"));
	}

	@Test
	public void start() throws Exception
	{	Activity activity=Start().get();
		GLSurfaceView.Renderer renderer=Renderer();
		renderer.onSurfaceCreated(null, null);
		// A non-zero size, so the engine starts before the frames are drawn.
		renderer.onSurfaceChanged(null, 1280, 720);
		for (int i=0; i<3; i++) renderer.onDrawFrame(null);
		// Runs the messages the renderer posted, such as the spinner removal, before the result is
		// printed.
		ShadowLooper.idleMainLooper();
		System.out.println(activity.getClass().getSimpleName()+": AndroidInit("+m_InitWidth+", "+m_InitHeight+", \""
			+m_Country+"\", \""+m_UserName+"\"), frames "+m_Frames+", loading indicator gone: "
			+(((ActivityPlay)activity).m_Loading.getParent()==null));
	}
}
