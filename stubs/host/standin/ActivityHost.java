/*
 * The host that starts an activity here: Robolectric in place of a device. It starts the stand-in
 * servers, points the app at them and starts the activity named by the system property activity.
 * Then it takes the steps in the system property steps, one after another: "click:N" clicks the
 * demo's button N, anything else goes to the game's DoCommand as Unity would send it, with its
 * arguments after colons. After each step it lets the work run and prints the latest toast and
 * dialog; the SDK stand-ins and Unity log what they are told.
 * Run: mvn -q test -Dtest=ActivityHost -Dactivity=com.lormefen.hlzj.SJActivity_Bd -Dsteps=Get_ResVer,Login
 */
package standin;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import lorvozo.common.SJHXBaseActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityHost {
	@Test
	public void run() throws Exception {
		OpenApiServer openApi = new OpenApiServer();
		GameServer game = new GameServer();
		System.setProperty("calbefen.openapi", openApi.url());
		System.setProperty("sjhx.server", game.url());
		ShadowLog.stream = System.out;
		Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		for (String step : System.getProperty("steps", "").split(",")) {
			String[] parts = step.split(":");
			if (step.isEmpty()) {
				continue;
			} else if (parts[0].equals("click")) {
				ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
				buttons.getChildAt(Integer.parseInt(parts[1])).performClick();
			} else {
				((SJHXBaseActivity) activity).DoCommand(parts[0], (Object[]) Arrays.copyOfRange(parts, 1, parts.length));
			}
			idleUntil(() -> false, 2000);
			System.out.println(step + " -> toast: " + ShadowToast.getTextOfLatestToast()
					+ ", dialog: " + (ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		}
		openApi.stop();
		game.stop();
	}

	/** Runs the main looper, as a device would, until done holds or millis have passed; tells whether done held. */
	public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
