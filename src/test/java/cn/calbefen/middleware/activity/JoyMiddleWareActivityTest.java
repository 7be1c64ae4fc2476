/*
 * Checks the encryption handshake: with an EncryptThread running, setEncryption hands over the
 * input, the thread clears ystr once it has answered, the first getEncryption returns
 * check.encryption of that input, and a second read returns an empty string, so each result is
 * taken once.
 */
package cn.calbefen.middleware.activity;

import com.pzf.Encryption.check;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.calbefen.middleware.platform.EncryptThread;
import standin.ActivityHost;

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
		ActivityHost.idleUntil(() -> JoyMiddleWareActivity.ystr.isEmpty(), 5000);
		assertEquals(check.encryption("10001"), activity.getEncryption());
		assertEquals("", activity.getEncryption());
	}
}
