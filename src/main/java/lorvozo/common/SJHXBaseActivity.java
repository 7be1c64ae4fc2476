/*
 * Bridges a Unity game to a platform SDK and to the game's servers. Unity calls DoCommand with a
 * command name and arguments, and replies go back through SendUnityMessage as "key:value" strings.
 * SDK actions such as login, logout, pay, service and user center are posted to mHandler, so the
 * abstract On* hooks that subclasses implement run later on the handler's thread. LoadServerConfig
 * fetches a JSON config that either starts an APK download through UpdateManager or fills the
 * login, resource and version addresses. Verify then sends the SDK login data to the login address
 * and reports the user and account ids to Unity.
 */
package lorvozo.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Base64;
import android.view.KeyEvent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public abstract class SJHXBaseActivity extends UnityPlayerNativeActivity {
	
	/**
	 * Message codes for mHandler; each value must stay distinct because handleMessage switches on
	 * them.
	 */
	private final int SDK_LOGIN = 1;
	private final int SDK_PAY = 2;
	private final int SDK_LOGOUT = 3;
	private final int SDK_SERVICE = 4;
	private final int SDK_USERCENTER = 5;
	
	/**
	 * Kept apart from the SDK codes; it is posted only by the Get_ResVer command.
	 */
	private final int LOAD_SERVERCONFIG = 99;
	
	private ProgressDialog mDialog;
	private RequestParams mSDKLoginData;
	
	private UpdateManager mUpdateManager;
	
	/**
	 * Static, created on each onResume and released and cleared on each onPause, so a pause relies
	 * on a resume having run before it.
	 */
	private static PowerManager.WakeLock wakeLock;
	
	
	/**
	 * Set true when a login response parses and false when it does not.
	 */
	private boolean mAutoLogin = true; //标记是否用久登录accountId
	protected String mUID = "0";
	/**
	 * Stays "1" until a Set_SID command arrives; it goes into the payment data built by
	 * GetPayCustomData.
	 */
	protected String mSID = "1";//当前区号，用于充值
	protected String mAccountID = "0";
	
	/**
	 * These three addresses are filled only when the server config asks for no APK update; until
	 * then the Get_* commands reply with empty strings.
	 */
	private String mLoginAdr="";
	private String mResAdr = "";
	private String mResVer = "";
	
	/**
	 * Set true once the first LOAD_SERVERCONFIG message is handled, even if that request later
	 * fails; after that a reload happens only through the retry button of the alert dialog.
	 */
	private boolean  mLoadServerConfigFlag = false;
	
	//充值成功所需要的数据
	protected String mPaymentProductID = "";  //商品编号
	/**
	 * The defaults hold until the first Pay command overwrites all six payment fields.
	 */
	protected String mPaymentProductPrice = "1000";  //商品总价格
	protected String mPaymentProductName = "zhuanshi";  //商品名称
	
	protected String mPaymentPlayerLevel = "0";  //玩家等级
	protected String mPaymentVip = "0";  //vip等级
	protected String mPaymentCurrentMoney = "0";  //玩家身上当前钱数
	
	private String str_channel_id = ""; //渠道号
	private String str_marketing_channel_id = ""; //渠道号
	private String str_client_version = ""; //版本号
	
	/**
	 * Key under which the server config lists this APK's latest version; it is read from the
	 * manifest meta-data "sjApkName".
	 */
	private String str_apkName = "unknow";
	
	
    /** CALLED WHEN THE ACTIVITY IS FIRST CREATED. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        str_channel_id = Contants.CHANNEL_ID;
        str_marketing_channel_id = Contants.MARKETING_CHANNEL_ID;
        str_client_version = Contants.CLIENT_VERSION;
        
        try { 
			// Falls back to "unknow" only when the package lookup fails.
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			str_apkName = appInfo.metaData.getString("sjApkName");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			str_apkName = "unknow";
		}
     
        
        // One dialog shared by every Verify request: shown on start and dismissed on success or
        // failure.
        mDialog = new ProgressDialog(this);
        
        mUpdateManager = new UpdateManager(this);

        // The subclass SDK set-up runs before mbiInterface.install.
        OnSDKInit();
        mbiInterface.install(this, getApplicationContext());
        
       
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		mbiInterface.onDestory();
	}
    
  
	@Override
    protected void onPause() {
        
        super.onPause();
		mbiInterface.onPause();
		
		wakeLock.release(); 
    	wakeLock = null; 
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        mbiInterface.onResume();
        
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE); 
    	// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while the activity is in the
    	// foreground; ON_AFTER_RELEASE restarts the user-activity timer on release, so the screen
    	// stays lit a little longer after pausing.
    	wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "==KeepScreenOn==");
    	wakeLock.acquire(); 
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        mbiInterface.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    
    public void SendUnityMessage(String msg){
    	// Every reply goes to the Unity object "GameController" and its method "MessageFromSDK";
    	// Unity tells replies apart by the prefix before the colon.
    	UnityPlayer.UnitySendMessage("GameController", "MessageFromSDK", msg);
	}
    
    /**
     * Dispatches Unity commands by exact, case-sensitive name. SDK actions are only queued on
     * mHandler, so their hooks run after this method returns; query commands reply at once; names
     * outside the chain go to mbiInterface and OnProcessUnityCmd. "Get" is not in the chain, so it
     * reaches both of those and then also gets the test reply below.
     */
    public void DoCommand(String strCommand,  Object... params){
    	
		if ( strCommand.equals("Init") ){
			TLog.i("call SDKInit()");
		}else if ( strCommand.equals("Exit") ) {
			TLog.i("call gameAskExit()");
			gameAskExit();
		}else if ( strCommand.equals("Login")) {  //用户请求登陆，交给mHandler处理
			TLog.i("call SDKLogin()");
			mHandler.sendEmptyMessage( SDK_LOGIN );
		}else if ( strCommand.equals("Pay") ) { //用户请求支付，进入调用相应的接口，然后回调
			TLog.i("call SDKPay()");
			
			// Pay needs at least six arguments in this order: product id, player level, price,
			// name, VIP level, current money. With fewer, an ArrayIndexOutOfBoundsException is
			// thrown. The fields are set before the message is posted because the handler reads
			// them; a second Pay before the handler runs overwrites the first one's values.
			mPaymentProductID = params[0].toString();
			mPaymentPlayerLevel = params[1].toString();
			mPaymentProductPrice = params[2].toString();
			mPaymentProductName = params[3].toString();
			mPaymentVip = params[4].toString();
			mPaymentCurrentMoney = params[5].toString();
			
			mHandler.sendEmptyMessage( SDK_PAY);
			
			mbiInterface.processUnityCmd(this, "MBI_Recharge", params[0]);
		}else if ( strCommand.equals("Service") ) { //用户请求打开客服
			TLog.i("call SDKService()");
			mHandler.sendEmptyMessage( SDK_SERVICE);
		}else if ( strCommand.equals("UserCenter") ) { //用户请求打开用户中心
			TLog.i("call SDKUserCenter()");
			mHandler.sendEmptyMessage( SDK_USERCENTER);
		}
		else if ( strCommand.equals("Logout") ){ //用户请求登出，进入调用相应的接口，然后回调
			TLog.i("call SDKLogout()");
			mHandler.sendEmptyMessage( SDK_LOGOUT);
		}
		else if ( strCommand.equals("Set_SID") ){ //进入游戏，选区
			// The server id is stored before the hook runs, so OnEnterGameServer and later
			// payments see the same value.
			mSID = params[0].toString();
			OnEnterGameServer( mSID );
			TLog.i("Set_SID: " + params[0].toString());
		}
		else if ( strCommand.equals("Get_Channelid") ){
			SendUnityMessage("channelid:" + str_marketing_channel_id);
		}
		else if ( strCommand.equals("Get_LoginAdr") ){
			SendUnityMessage("LoginAdr:" + mLoginAdr);
		}
		else if ( strCommand.equals("Get_ResAdr") ){
			SendUnityMessage("ResAdr:" + mResAdr);
		}
		else if ( strCommand.equals("Get_ResVer") ){
			// The first request starts the config load, but the reply is sent at once with mResVer
			// as it is now, which stays the empty default until a load has succeeded.
			if ( mLoadServerConfigFlag == false )
			{
				mHandler.sendEmptyMessage( LOAD_SERVERCONFIG );
			}
			SendUnityMessage("ResVer:" + mResVer);
		}
		else if ( strCommand.equals("Set_Server") ){ //不做处理

		}else {
			mbiInterface.processUnityCmd(this, strCommand, params);
			OnProcessUnityCmd(strCommand,params);
		}
		
		if ( strCommand.equals("Get")) {  //测试消息
			
			
			TLog.i("call Get()");
			
			SendUnityMessage("test send message");
	
		}
		
	}
    
    /**
     * Created with no explicit Looper, so it is bound to the thread that constructs the activity
     * and runs every hook below on that thread.
     */
    Handler mHandler = new Handler()
    {
    	@Override
        public void handleMessage(Message msg)
        {
    		switch (msg.what)
            {
	    		case SDK_LOGIN: //sdk 登陆主逻辑
	    		
	    			TLog.i("[H_TID:"+ Thread.currentThread().getId() + "] Get SDK_LOGIN");
	    			OnSDKLogin();
        			break;
        			
        		case SDK_LOGOUT: //sdk 登出主逻辑
        			
        			TLog.i("[H_TID:"+ Thread.currentThread().getId() + "] Get SDK_LOGOUT");
        			OnSDKLogout();
        			
        			break;
        			
        		case SDK_PAY:
        			
        			TLog.i("[H_TID:"+ Thread.currentThread().getId() + "] Get SDK_PAY");
        			//进入充值主逻辑
        			OnSDKPay(mPaymentProductID, mPaymentProductPrice, mPaymentProductName);
        			TLog.i("baseActivity: ProductID "+ mPaymentProductID + " name: " + mPaymentProductName );
        			
        			break;
        		case SDK_SERVICE: //sdk 游戏服务
        			OnSDKOpenService();
        			break;
        			
        		case SDK_USERCENTER:
        			OnSDKOpenUserCenter();
	        		break;
        			
	        	case LOAD_SERVERCONFIG:
	        		// Checked again here because several Get_ResVer commands can queue this
	        		// message before the first one is handled.
	        		if ( mLoadServerConfigFlag == false )
	    			{
	        			LoadServerConfig();
	    			}
	    			mLoadServerConfigFlag = true;
	    			
	    			break;
        			
    		}
    		 
            super.handleMessage(msg);
        };
    };
	
	/**
	 * Handles only these two tags; any other tag shows nothing. The config-error dialog's button
	 * calls LoadServerConfig again, and each failed retry shows the dialog again.
	 */
	private void ShowAlertDialog(int alertTag,String msg){
		if( alertTag == Contants.ALERT_TAG_SERVERCONFIG_ERROR) // 定位Url加载失败
		{
			Dialog alertDialog = new AlertDialog.Builder(this).   
	                setTitle("抱歉").   
	                setMessage("链接服务器失败，请确定您的网络保持联通状态").   
	                setIcon(getResourceIDDrawable("app_icon")).   
	                setNegativeButton("重试",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoadServerConfig();
						}}).   
	             create();
			alertDialog.show();
		}else if( alertTag == Contants.ALERT_TAG_LOGIN_ERROR) // 登陆接口失败
		{
			Dialog alertDialog = new AlertDialog.Builder(this).   
	                setTitle("抱歉").   
	                setMessage("网络出现异常，请尝试重新登录 " + msg). 
	                setIcon(getResourceIDDrawable("app_icon")).   
	                setNegativeButton("确定",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}}).   
	             create();
			alertDialog.show();
		}
		
			
	 }   
	
	private void LoadServerConfig(){
		// The host comes from the "sjhx.server" system property, falling back to a built-in
		// address; the path is fixed.
		String configUrl = System.getProperty("sjhx.server", "http://203.0.113.10") + "/download/xqandroid/1.00.3000/AssetBundle/conf/andConf.properties";
		TLog.i("LoadServerConfig~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~in~~~~" + configUrl);
		
		AsyncHttpClient client = new AsyncHttpClient();
		
    	client.setTimeout(5000);
    	
    	// Appending the current time in milliseconds makes every URL unique, so no cache can
    	// return an older config.
    	client.get(configUrl + "?" + System.currentTimeMillis(), null, new AsyncHttpResponseHandler() {
	        @Override    
	        public void onStart() {
	        	TLog.i("LoadServerConfig~~~~onStart");
	        }    
	        @Override  
	        public void onSuccess(int statusCode,String content) {
	        	TLog.i("LoadServerConfig onSuccess!");
	        	
	        	JSONObject jsonDict;
	        	try {
	        		
	        		// The body must be a JSON object. A parse error, or a missing required key
	        		// such as game.version, apk_adr, login_adr, res_adr or res_ver, falls into the
	        		// catch below and shows the retry dialog.
	        		jsonDict = new JSONObject( content );
	        		
	        		String updateVer = jsonDict.getString( "game.version" );
	        		
	        		TLog.i("LoadServerConfig: game.version = "+updateVer);
	        		
	        		//判断是否需啊哟更新
	        		TLog.i("LoadServerConfig : apk (curVer: " + str_client_version + "  updateVer:"+updateVer + ")");
	        		
	        		TLog.i("myAPK: " + str_apkName);
	        		
	        		String latestVer = null;
	        		String existUrl = null;
	        		try
	        		{
		        		// The per-APK keys are optional: a missing key leaves the value null
		        		// instead of failing the load.
		        		latestVer = jsonDict.getString( str_apkName );
	        		}	
	        		catch (Exception  e) {}
	        		
	        		try
	        		{
		        		existUrl = jsonDict.getString( str_apkName + ".url" );
	        		}	
	        		catch (Exception  e) {}
	        		
	        		// An update starts when the config lists a version for this APK that is not
	        		// "0" and differs from the client version. For example, client "1.0.2" with
	        		// config "1.0.3" downloads; config "0" or "1.0.2" loads the addresses. Only
	        		// equality is compared, so an older listed version also triggers a download.
	        		if ( latestVer != null  && latestVer.equals("0")==false && latestVer.equals( str_client_version ) == false )
	        		{	
	        			String apkAdr =  jsonDict.getString( "apk_adr" ); 
	        			// The default download URL is apk_adr with the APK name appended; a
	        			// "<apkName>.url" entry replaces it whole.
	        			String apkurl = apkAdr + str_apkName;
	        			if ( existUrl != null )
	        			{
	        				apkurl = existUrl;
	        			}
	        			TLog.i("LoadServerConfig : start download apk:  " + apkurl);
			    		//开启下载
			    		
			    		mUpdateManager.StartDownload(apkurl, "最新版本: "+latestVer + "\n当前版本: " + str_client_version ,latestVer);
			    		// Returning here leaves the login, resource and version addresses empty
			    		// while the update runs.
			    		return;
	        		}
	        		else
	        		{
	        			mLoginAdr = jsonDict.getString("login_adr");
	        			mResAdr = jsonDict.getString("res_adr");
	        			mResVer = jsonDict.getString("res_ver");
	        			
	        			TLog.i("LoadServerConfig onSuccess: mLoginAdr: " + mLoginAdr);
	        		}
	        		
	        		
	        		
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        		TLog.i("LoadServerConfig failed!");
					ShowAlertDialog(Contants.ALERT_TAG_SERVERCONFIG_ERROR,"");
					return;
				}
	        } 
    		
	        @Override  
	        public void onFailure(Throwable error,String content) {
	        	TLog.i("LoadServerConfig failure" + error + "content: "+ content);
	        	ShowAlertDialog(Contants.ALERT_TAG_SERVERCONFIG_ERROR,""); 
	        }
	        
	        @Override    
	        public void onFinish() {    
	            super.onFinish();    
	            TLog.i("LoadServerConfig onFinish!");
	        }    
	    });
		
		TLog.i("LoadServerConfig~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~out");
	}
	
	/**
	 * OnSDKInit runs from onCreate, and OnProcessUnityCmd and OnEnterGameServer run on the
	 * DoCommand caller's thread; the remaining hooks run on mHandler's thread.
	 */
	protected  abstract void OnSDKInit();
	protected abstract void OnSDKLogin(); //可以重载
	protected  abstract void OnSDKLogout();
	protected abstract void OnSDKPay(String productId, String price, String productName); //可以重载
	protected abstract void OnSDKOpenService();
	protected abstract void OnSDKOpenUserCenter();
	protected abstract void OnProcessUnityCmd(String cmd, Object... args);
	protected abstract void OnEnterGameServer(String serverId);
	
	/**
	 * Joins the group, product, server, account and channel ids into a JSON string and
	 * Base64-encodes its bytes with no line breaks. For example, product "p1" with mSID "1" and
	 * mAccountID "0" encodes {"gid":"…","product_id":"p1","sid":"1","aid":"0","channelId":"…"}.
	 * The account id is "0" until Verify has succeeded.
	 */
	protected String GetPayCustomData(String productID){
		String re = "{\"gid\":"+ "\"" + Contants.GROUP_ID + "\",\"product_id\":\"" + productID + "\",\"sid\":\"" + mSID + "\",\"aid\":\"" + mAccountID + "\",\"channelId\":\"" + str_channel_id + "\"" +"}";
		return Base64.encodeToString(re.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * Sends the SDK login payload plus channel, version, IP and device fields as a GET to the
	 * login address, which LoadServerConfig must already have filled. The params object is kept in
	 * mSDKLoginData; on success its "data" entry is replaced by the returned user id.
	 */
	protected void Verify(String datajson){
		try
		{	   	
			TLog.i("Verify json: " + datajson );
			
			mSDKLoginData = new RequestParams();
			mSDKLoginData.put( "data", datajson );
			
			mSDKLoginData.put("channelid", str_channel_id);
			mSDKLoginData.put("mChannelid", str_marketing_channel_id);
			mSDKLoginData.put("version", str_client_version);
			mSDKLoginData.put("opcode", "001");
			mSDKLoginData.put("userip", SharedFunc.GetIP());
			mSDKLoginData.put("deviceid", mbiInterface.getDeviceID());
			mSDKLoginData.put("debug", "0");

			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(5000);
			client.get(mLoginAdr + "?cmd=1", mSDKLoginData, new AsyncHttpResponseHandler() {
				
				@Override    
				public void onStart() {
					mDialog.show();
				}
				@Override  
				public void onSuccess(int statusCode, String content) {
					mDialog.dismiss();
					
					TLog.i("login success!");
					TLog.i("content = "+content);
					try {
						JSONObject jsobj_data = new JSONObject(content);
						// The response must hold a "data" object with "userid" and "accountId"; if
						// either is missing, the catch runs and the login alert shows.
						JSONObject dataobj = jsobj_data.getJSONObject("data");
						mUID = dataobj.getString("userid");
						mAccountID = dataobj.getString("accountId");
						
							
						TLog.i("accountId:" + mAccountID);
						
						mSDKLoginData.remove("data");
						mSDKLoginData.put("userid", mUID);	
						
						// The user id goes to mbiInterface before Unity is told, so it is in place
						// when the game reacts.
						mbiInterface.setUid(mUID);	
						
						String gameData = "sdkData:data={\"userid\":\""+ mUID +"" +
								"\",\"deviceid\":\"" + mbiInterface.getDeviceID() +""+
								"\",\"channelid\":\"" + str_channel_id +""+
								"\",\"mChannelid\":\"" + str_marketing_channel_id +""+
								"\",\"version\":\"" + str_client_version +""+
								"\",\"userip\":\"" + SharedFunc.GetIP() +"" +
								"\"}";
						
						TLog.i("SendUnityMessage1:  "+gameData);
						
						SendUnityMessage("sdkData:" + gameData);
						SendUnityMessage("accountId:" + mAccountID);
						
						mAutoLogin = true;
					} catch (Exception e) {
						e.printStackTrace();
						TLog.i("login failed!");
						mAutoLogin = false;
						String result = "";
						try
						{
							// Tries to pull a "result" field from the response to show in the
							// alert; when the body is not JSON or has no such field, the alert
							// shows an empty string.
							result = new JSONObject(content).getString("result");
						}catch(Exception ee)
						{	
							ee.printStackTrace();
						}
						if ( result == null )
						{
							result = "null";
						}
						ShowAlertDialog(Contants.ALERT_TAG_LOGIN_ERROR,result); 
					}
				} 
				@Override  
				public void onFailure(Throwable error,String content) {
					TLog.i("login Failure!" + error + "content: "+ content); 
					ShowAlertDialog(Contants.ALERT_TAG_LOGIN_ERROR,"failure");
					mDialog.dismiss();
				} 
				@Override    
				public void onFinish() {    
					super.onFinish();
					TLog.i("onFinish!");
				}    
			});
		}catch (Exception e) {
			e.printStackTrace();
			ShowAlertDialog(Contants.ALERT_TAG_LOGIN_ERROR,"failure");
		}
	}
	
	 /**
	  * getIdentifier returns 0 when no resource of that name and type exists in this package.
	  */
	 public int getResourceIDString(String name) {  
		    return getResources().getIdentifier(name, "string", getPackageName());  
	 }
	 
	 public int getResourceIDDrawable(String name) {  
		    return getResources().getIdentifier(name, "drawable", getPackageName());  
	 }
	 

	/**
	 * Asks the Unity side to handle exiting; the activity itself is not finished here.
	 */
	public void gameAskExit(){
		SendUnityMessage( "doExit:1");
	}
	
	//sdk interface
	protected MBIInterface mbiInterface = new MBIInterface();
}
