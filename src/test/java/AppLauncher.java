import android.app.Activity;
import android.content.Intent;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.Screens;

import campus.CampusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the campus stand-in, then MyApplication and the manifest's launcher
 * activity; follows the activities it opens and prints the one in front with its visible text.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// Started before the app so its start-up requests find it, and stopped in finally so a
		// failed launch still frees it.
		CampusServer server = CampusServer.start();
		try {
			String pkg = RuntimeEnvironment.getApplication().getPackageName();
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
			// The first activity comes from the manifest's launcher entry rather than a named
			// class.
			Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity front = Robolectric.buildActivity(type, launch).setup().visible().get();
			Screens.settle();
			// Each round takes the activity the front one started last; the loop ends once it has
			// started nothing.
			for (Activity next = Screens.open(front); next != null; next = Screens.open(front)) {
				front = next;
				Screens.settle();
			}
			System.out.println("Activity in front: " + front.getClass().getName());
			System.out.println(Screens.text(front.getWindow().getDecorView()));
		} finally {
			server.stop();
		}
	}
}
