/*
 * Checks the receiver's three actions and the product table. SJHX_SETALARM schedules an alarm
 * within a day whose pending intent carries SJHX_NF; SJHX_NF posts notification 1, whose tap opens
 * UnityPlayerNativeActivity; boot completed only toasts its action name and schedules nothing.
 * GetProductInfo finds a product by its exact id and returns null for an unknown one.
 */
package lorvozo.common;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SJHXReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void setAlarmSchedulesTheNotificationWithinADay() {
		new SJHXReceiver().onReceive(context, new Intent("SJHX_SETALARM"));
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The window allows one second of clock drift below now and reaches up to 24 * 3600 * 1000
		// = 86,400,000 ms ahead.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() - 1000 && alarm.triggerAtTime <= System.currentTimeMillis() + 24 * 3600 * 1000L);
		Intent sent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("SJHX_NF", sent.getAction());
	}

	@Test
	public void notificationOpensTheGame() {
		new SJHXReceiver().onReceive(context, new Intent("SJHX_NF"));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals("寒灵之剑", shadowOf(notification).getContentTitle());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerNativeActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void bootOnlyShowsItsAction() {
		new SJHXReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(Intent.ACTION_BOOT_COMPLETED, ShadowToast.getTextOfLatestToast());
		// No alarm may be scheduled after boot, so boot alone does not set the daily alarm.
		assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void productIsFoundByItsIdOnly() {
		SJHXProduct product = SJHXProduct.GetProductInfo("com.shengjianchuanshuo.zuanshi2");
		assertNotNull(product);
		assertEquals(200, product.amount);
		// A delta of 0 demands the exact float 38.75.
		assertEquals(38.75f, product.gross, 0f);
		assertNull(SJHXProduct.GetProductInfo("com.shengjianchuanshuo.zuanshi7"));
	}
}
