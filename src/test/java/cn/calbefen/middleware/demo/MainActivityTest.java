/*
 * Drives the demo activity through its buttons against a local open API server, checking SDK init,
 * login, pay and logout. setUp points calbefen.openapi at that server, clears the SDK uid
 * property, logs the SDK out and drops the ticket, so no login leaks between tests. Results are
 * awaited with ActivityHost.idleUntil, which runs the main looper until a condition holds or time
 * runs out.
 */
package cn.calbefen.middleware.demo;

import android.view.ViewGroup;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.middleware.platform.EncryptThread;
import standin.ActivityHost;
import standin.OpenApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private OpenApiServer openApi;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		openApi = new OpenApiServer();
		System.setProperty("calbefen.openapi", openApi.url());
		System.clearProperty("bdgamesdk.uid");
		BDGameSDK.logout();
		ClientUtil.setTicket(null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		openApi.stop();
	}

	private void click(int button) throws Exception {
		// The buttons sit two layouts below the content root; the tests use index 0 as login, 1 as
		// pay and 2 as logout.
		ViewGroup content = activity.findViewById(android.R.id.content);
		((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(button).performClick();
	}

	private boolean logged(String text) {
		return ShadowLog.getLogsForTag("BDGameSDK").stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void startInitsTheSdkAndRegistersItsListeners() {
		assertTrue(logged("init appId=0 appKey= domain=RELEASE"));
		// Calls the listeners the activity registered; an unregistered listener would be null and
		// fail the test with a NullPointerException.
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		assertEquals("切换账号登录成功", ShadowToast.getTextOfLatestToast());
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
	}

	@Test
	public void loginShowsTheUserAndTheTicketFromTheOpenApi() throws Exception {
		click(0);
		// The open API accepts numeric uid 10001 and hands out a fresh ticket, so the toast must
		// show that uid and the ticket now stored.
		assertTrue(ActivityHost.idleUntil(ClientUtil::isLogin, 5000));
		assertEquals("userid: 10001   ticket:" + ClientUtil.getTicket(), ShadowToast.getTextOfLatestToast());
	}

	private long encryptThreads() {
		// Counts live EncryptThread instances across the whole JVM, threads from earlier tests
		// included, so the test compares a difference.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof EncryptThread).count();
	}

	@Test
	public void loginsShareOneEncryptThread() throws Exception {
		long before = encryptThreads();
		click(0);
		ActivityHost.idleUntil(ClientUtil::isLogin, 5000);
		click(0);
		ActivityHost.idleUntil(() -> ShadowToast.shownToastCount() == 2, 5000);
		assertTrue(encryptThreads() - before <= 1);
	}

	@Test
	public void refusedLoginLeavesNoTicket() throws Exception {
		// A non-numeric uid makes the open API refuse the login, so no ticket may be stored.
		System.setProperty("bdgamesdk.uid", "guest");
		click(0);
		assertTrue(ActivityHost.idleUntil(() -> ShadowToast.shownToastCount() > 0, 5000));
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertFalse(ClientUtil.isLogin());
	}

	@Test
	public void payCreatesAnOrderAndHandsItToSdkPay() throws Exception {
		click(0);
		ActivityHost.idleUntil(ClientUtil::isLogin, 5000);
		click(1);
		assertTrue(ActivityHost.idleUntil(() -> logged("pay order="), 5000));
		Map<String, String> order = openApi.requests.get(openApi.requests.size() - 1);
		assertEquals("/order", order.get("path"));
		assertEquals("9000", order.get("gameServerId"));
		assertEquals("0", order.get("spId"));
		// The order id is 2 because the server numbers orders by how many requests it has seen:
		// /login first, then /order.
		assertTrue(logged("pay order=2 product= cent=100 ext=test"));
	}

	@Test
	public void payWithoutLoginWarnsAndOrdersNothing() throws Exception {
		click(1);
		ActivityHost.idleUntil(() -> false, 300);
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertTrue(openApi.requests.isEmpty());
	}

	@Test
	public void logoutEndsTheLogin() throws Exception {
		click(0);
		ActivityHost.idleUntil(ClientUtil::isLogin, 5000);
		click(2);
		assertFalse(ClientUtil.isLogin());
		assertFalse(BDGameSDK.isLogined());
	}
}
