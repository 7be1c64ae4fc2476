package cn.calbefen.middleware.activity;

import com.pzf.Encryption.check;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.calbefen.middleware.platform.EncryptThread;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JoyMiddleWareActivityTest {
	@Test
	public void encryptThreadAnswersTheStringThatWasSet() throws Exception {
		JoyMiddleWareActivity activity = Robolectric.buildActivity(JoyMiddleWareActivity.class).setup().get();
		EncryptThread thread = new EncryptThread();
		thread.setDaemon(true);
		thread.start();
		activity.setEncryption("10001");
		long end = System.currentTimeMillis() + 5000;
		while (!JoyMiddleWareActivity.ystr.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(check.encryption("10001"), activity.getEncryption());
		assertEquals("", activity.getEncryption());
	}
}
