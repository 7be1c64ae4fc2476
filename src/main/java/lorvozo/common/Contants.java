/*
 * Shared compile-time settings: the config URL, the client version, channel and group ids, debug
 * and log switches, and the Chinese strings used by the update and alert dialogs.
 */
package lorvozo.common;

public class Contants 
{
	
	/**
	 * The URL path repeats the CLIENT_VERSION text, so keep the two in step when changing the
	 * version.
	 */
	public static final String VERIFY_URL = System.getProperty("sjhx.server", "http://203.0.113.1") + "/download/xqandroid/1.00.3000/AssetBundle/conf/andConf.properties";
	public static final String CLIENT_VERSION = "1.00.3000";
	public static final String CHANNEL_ID = "9995";
	public static final String MARKETING_CHANNEL_ID = "5010102003";
	public static final String GROUP_ID = "2010002001";
	public static final boolean PRINT_LOG = true;	
	/**
	 * These two tags only need to differ, so a handler can tell the server-config alert from the
	 * login alert.
	 */
	public static final int ALERT_TAG_SERVERCONFIG_ERROR = 1;
	public static final int ALERT_TAG_LOGIN_ERROR = 2;
	
	//Setting
	public final static boolean AUTO_LOGIN = true;
	public final static String SCREEN = "screen";
	public final static String SETTING = "setting";
  
	public static final boolean DEBUG_ON = false;
	
	//Dialog
	public static final String STR_DL_TITLE = "更新客户端";
	public static final String STR_DL_NOTICE1 = "最新版本: ";
	/**
	 * The leading newline puts the current version on its own line when this is appended after
	 * STR_DL_NOTICE1 and the latest version.
	 */
	public static final String STR_DL_NOTICE2 = "\n当前版本: ";
	public static final String STR_DL_BT_DL = "下载";
	public static final String STR_DL_BT_CANCEL = "取消";
	public static final String STR_DL_BT_EXIT = "退出";
	public static final String STR_DL_DOWNLOADING = "下载中";

	public static final String STR_ALERT_SORRY = "抱歉";
	public static final String STR_ALERT_RETRY = "重试";
	public static final String STR_ALERT_OK = "确定";
	public static final String STR_ALERT_UPDATECONFIG_FAILED = "链接服务器失败，请确定您的网络保持联通状态";
	public static final String STR_ALERT_LOGIN_FAILED = "网络出现异常，请尝试重新登录 ";
}
