/*
 * Drives the game activity the way Unity would, through DoCommand strings, against a local open
 * API server and a local game config server, and checks what reaches Unity, the SDK and analytics
 * logs, dialogs and toasts. setUp points both system properties at those servers, clears the SDK
 * uid, logs out, drops the ticket and empties Unity's message list, so each test starts from
 * nothing. Order matters: the login check against the game server uses login_adr from the loaded
 * config, and Pay and Set_SID reach the open API only with a ticket from a finished login.
 */
package com.lormefen.hlzj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.baidu.gamesdk.BDGameSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import cn.calbefen.common.util.ClientUtil;
import lorvozo.common.UpdateManager;
import standin.ActivityHost;
import standin.GameServer;
import standin.OpenApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SJActivity_BdTest {
	private OpenApiServer openApi;
	private GameServer game;
	private ActivityController<SJActivity_Bd> controller;
	private SJActivity_Bd activity;

	@Before
	public void setUp() throws Exception {
		openApi = new OpenApiServer();
		game = new GameServer();
		System.setProperty("calbefen.openapi", openApi.url());
		System.setProperty("sjhx.server", game.url());
		System.clearProperty("bdgamesdk.uid");
		BDGameSDK.logout();
		ClientUtil.setTicket(null);
		UnityPlayer.messages.clear();
		// The controller is kept so a test can drive pause and stop later.
		controller = Robolectric.buildActivity(SJActivity_Bd.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		openApi.stop();
		game.stop();
	}

	private boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	/**
	 * UnityPlayer records each message the activity sends, as its exact text, in a static list
	 * that setUp clears.
	 */
	private boolean unityHeard(String message) {
		return UnityPlayer.messages.contains(message);
	}

	/**
	 * Null when no alert has been shown, else the message as text, so conditions inside idleUntil
	 * can compare it with equals.
	 */
	private String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/**
	 * Get_ResVer starts the config download; only after its finish log does Get_LoginAdr have an
	 * address to answer with, the server's login_adr.
	 */
	private void loadConfig() throws Exception {
		activity.DoCommand("Get_ResVer");
		assertTrue(ActivityHost.idleUntil(() -> logged("CY", "LoadServerConfig onFinish!"), 5000));
		activity.DoCommand("Get_LoginAdr");
		assertTrue(unityHeard("LoginAdr:" + game.config.get("login_adr")));
	}

	@Test
	public void startInitsTheSdkAndAnalytics() {
		assertTrue(logged("BDGameSDK", "init appId=0"));
		assertTrue(logged("UMGameAgent", "init"));
		assertTrue(logged("BDGameSDK", "analytics onResume"));
		assertTrue(logged("BDGameSDK", "adpage onResume"));
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		// The change-account and the session-invalid listener, each called with code 0, tell Unity
		// logout:1, giving two messages.
		assertEquals(2, UnityPlayer.messages.stream().filter("logout:1"::equals).count());
		// Code -21 must send nothing, so the list stays at the two earlier messages.
		BDGameSDK.changeAccountListener.onResponse(-21, "", null);
		assertEquals(2, UnityPlayer.messages.size());
	}

	@Test
	public void configGivesTheAddressesAndVersionToUnity() throws Exception {
		loadConfig();
		activity.DoCommand("Get_ResAdr");
		activity.DoCommand("Get_ResVer");
		activity.DoCommand("Get_Channelid");
		// ResAdr comes from res_adr in the server config, which points back at the server's /res/
		// path; ResVer 1 is its res_ver.
		assertTrue(unityHeard("ResAdr:" + game.url() + "/res/"));
		assertTrue(unityHeard("ResVer:1"));
		assertTrue(unityHeard("channelid:5010102003"));
	}

	private File offerTheNewerVersion() throws Exception {
		// A config version above the current 1.00.3000 makes Get_ResVer offer an update dialog
		// that shows both versions.
		game.config.put("hlzj_baidu.apk", "1.00.3001");
		activity.DoCommand("Get_ResVer");
		assertTrue(ActivityHost.idleUntil(() -> "最新版本: 1.00.3001\n当前版本: 1.00.3000".equals(dialogMessage()), 5000));
		// the save path is fixed when UpdateManager loads, in the storage of the first test that ran
		Field saveFileName = UpdateManager.class.getDeclaredField("saveFileName");
		saveFileName.setAccessible(true);
		File file = new File((String) saveFileName.get(null));
		// The folder is made here, before the positive button starts the download into that file.
		file.getParentFile().mkdirs();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return file;
	}

	@Test
	public void newerVersionDownloadsTheApk() throws Exception {
		// The server serves these bytes under /apk/, so a finished download must equal them byte
		// for byte.
		game.apk = "apk bytes".getBytes();
		File file = offerTheNewerVersion();
		assertTrue(ActivityHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
		// A finished download starts an activity whose data is the saved file's file: URI.
		assertEquals("file://" + file, shadowOf(activity).getNextStartedActivity().getDataString());
		assertArrayEquals(game.apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void failedDownloadOffersTheDownloadAgain() throws Exception {
		// Port 1 on the loopback refuses connections, so the download fails, and the activity must
		// offer it again without starting any activity.
		game.config.put("hlzj_baidu.apk.url", "http://127.0.0.1:1/hlzj_baidu.apk");
		offerTheNewerVersion();
		assertTrue(ActivityHost.idleUntil(() -> "下载失败".equals(dialogMessage()), 10000));
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void unreachableConfigShowsTheRetryAlert() throws Exception {
		// The same unreachable address for the config server: Get_ResVer must end in the network
		// retry alert.
		System.setProperty("sjhx.server", "http://127.0.0.1:1");
		activity.DoCommand("Get_ResVer");
		assertTrue(ActivityHost.idleUntil(() -> "链接服务器失败，请确定您的网络保持联通状态".equals(dialogMessage()), 10000));
	}

	@Test
	public void loginIsVerifiedAndSentToUnity() throws Exception {
		loadConfig();
		activity.DoCommand("Login");
		// The game server builds accountId as the request's channelid, an underscore and the uid,
		// here 10001.
		assertTrue(ActivityHost.idleUntil(() -> unityHeard("accountId:9995_10001"), 10000));
		assertTrue(UnityPlayer.messages.stream().anyMatch(message -> message.startsWith("sdkData:sdkData:data={\"userid\":\"10001\"")));
	}

	@Test
	public void failedVerifyShowsTheLoginAlert() throws Exception {
		// A login_adr at an unknown path gets a 404, so the login check fails and no accountId may
		// reach Unity.
		game.config.put("login_adr", game.url() + "/nowhere");
		loadConfig();
		activity.DoCommand("Login");
		assertTrue(ActivityHost.idleUntil(() -> "网络出现异常，请尝试重新登录 failure".equals(dialogMessage()), 10000));
		assertFalse(UnityPlayer.messages.stream().anyMatch(message -> message.startsWith("accountId:")));
	}

	@Test
	public void payOrdersTheWholePriceInCentsAndAnswersUnpaid() throws Exception {
		activity.DoCommand("Login");
		ActivityHost.idleUntil(ClientUtil::isLogin, 5000);
		activity.DoCommand("Set_SID", "1001");
		// The argument 6 must reach the SDK as cent=600, 6 times 100, and Set_SID 1001 before it
		// becomes the order's gameServerId.
		activity.DoCommand("Pay", "com.shengjianchuanshuo.zuanshi1", "5", "6", "zuanshi", "0", "100");
		// The wait ends on the pay-failure toast, which closes the flow in this setup.
		assertTrue(ActivityHost.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(logged("BDGameSDK", "cent=600"));
		Map<String, String> order = openApi.requests.stream().filter(request -> "/order".equals(request.get("path"))).findFirst().get();
		assertEquals("1001", order.get("gameServerId"));
	}

	@Test
	public void refusedOrderAnswersPayFailed() throws Exception {
		activity.DoCommand("Login");
		ActivityHost.idleUntil(ClientUtil::isLogin, 5000);
		// A ticket the server never handed out makes /order refuse, so the flow ends in the
		// pay-failure toast and nothing reaches the SDK's pay.
		ClientUtil.setTicket("stale");
		activity.DoCommand("Pay", "com.shengjianchuanshuo.zuanshi1", "5", "6", "zuanshi", "0", "100");
		assertTrue(ActivityHost.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(logged("BDGameSDK", "cent="));
	}

	@Test
	public void resultWithoutExtrasIsTaken() {
		// An empty result intent with RESULT_OK must not throw; running through is the whole
		// check.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void setSidEntersTheServerAndIgnoresABadId() throws Exception {
		activity.DoCommand("Login");
		ActivityHost.idleUntil(ClientUtil::isLogin, 5000);
		// s1 is not a number and must be dropped without a request; only 1001 reaches
		// /loginService, and just once.
		activity.DoCommand("Set_SID", "s1");
		activity.DoCommand("Set_SID", "1001");
		assertTrue(ActivityHost.idleUntil(() -> openApi.requests.stream().anyMatch(request -> "/loginService".equals(request.get("path"))), 5000));
		assertEquals(1, openApi.requests.stream().filter(request -> "/loginService".equals(request.get("path"))).count());
		assertTrue(openApi.requests.stream().anyMatch(request -> "1001".equals(request.get("serverId"))));
	}

	@Test
	public void logoutEndsTheLogin() throws Exception {
		activity.DoCommand("Login");
		ActivityHost.idleUntil(ClientUtil::isLogin, 5000);
		activity.DoCommand("Logout");
		// Service and UserCenter after logout must not throw; the short idle lets queued work run
		// before the checks.
		activity.DoCommand("Service");
		activity.DoCommand("UserCenter");
		ActivityHost.idleUntil(() -> false, 100);
		assertFalse(ClientUtil.isLogin());
		assertFalse(BDGameSDK.isLogined());
	}

	@Test
	public void mbiCommandsReachTheAnalytics() {
		activity.DoCommand("MBI_LevelUp", "a", "12");
		activity.DoCommand("MBI_ItemBuy", "a", "b", "3", "c", "sword");
		activity.DoCommand("MBI_ItemUse", "a", "b", "2", "shield");
		// Level 12 reaches setPlayerLevel; buy and use log the item name, the count and 0.0 as the
		// last value.
		assertTrue(logged("UMGameAgent", "setPlayerLevel 12"));
		assertTrue(logged("UMGameAgent", "buy sword 3 0.0"));
		assertTrue(logged("UMGameAgent", "use shield 2 0.0"));
	}

	@Test
	public void backKeyConfirmsTheExit() throws Exception {
		// Back raises a confirm dialog with an icon; its negative button is the one that exits,
		// telling Unity doExit:1 and destroying the SDK.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要退出游戏吗？", dialogMessage());
		assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(ActivityHost.idleUntil(() -> unityHeard("doExit:1"), 1000));
		assertTrue(logged("BDGameSDK", "destroy"));
	}

	@Test
	public void wakeLockIsHeldWhileResumed() {
		// A held lock after setup shows resuming acquired it; pause and stop must release it and
		// pause both kinds of analytics.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause().stop();
		assertFalse(lock.isHeld());
		assertTrue(logged("BDGameSDK", "analytics onPause"));
		assertTrue(logged("BDGameSDK", "adpage onStop"));
		assertTrue(logged("UMGameAgent", "onPause"));
	}
}
