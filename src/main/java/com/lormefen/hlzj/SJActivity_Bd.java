/*
 * Baidu-channel game activity that plugs JoyPlatform and BDGameSDK calls into the hooks of
 * SJHXBaseActivity. OnSDKInit sets up the platform. It also registers account-switch and
 * session-invalid listeners that each send "logout:1" to Unity, and creates the analytics and
 * floating-ad objects that the lifecycle methods later drive. Login and pay open platform views: a
 * successful login hands a uid/ticket JSON to Verify, and payment results only show a toast. Both
 * the back key and gameAskExit lead to a confirmation dialog that can send "doExit:1" to Unity.
 */
package com.lormefen.hlzj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.middleware.platform.JoyPlatform;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import lorvozo.common.SJHXBaseActivity;
import lorvozo.common.TLog;

@SuppressLint("HandlerLeak")
public class SJActivity_Bd extends SJHXBaseActivity
{	

    /**
     * Set only in OnSDKInit and then called from onResume and onPause, so both lifecycle calls
     * need OnSDKInit to have run first; until then the field is null.
     */
    ActivityAnalytics mActivityAnalytics;

    /**
     * Set in OnSDKInit along with its close listener; onResume and onStop forward to it, with the
     * same need for OnSDKInit to run first.
     */
    ActivityAdPage mActivityAdPage;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			data.getIntExtra("code", 0);
			switch (requestCode) {

			}
		}
	}

	@Override
	protected void OnEnterGameServer(String serverId) {
		try {
			// The catch also covers exceptions from loginService, not only parsing; for example
			// "1001" is passed on as 1001L, while "s1" fails in parseLong before any login call.
			OpenApiService.getInstance(this).loginService(Long.parseLong(serverId));
		} catch (Exception e) {
			// an invalid server id is ignored
		}
	}

	@Override
	protected void OnProcessUnityCmd(String strCommand, Object... params) {
	}

	@Override
	protected void OnSDKInit() {
		TLog.i("OnSDKInit");
		
		JoyOpParams paramsMap = new JoyOpParams();
        paramsMap.add("action", "action_init_sdk");
        // Both callbacks only log, so a failed init does not stop the listener, analytics and ad
        // setup that follow.
        JoyPlatform.getInstance().init(paramsMap,this,this.getIntent(),new JoyCallbackHandler() {
            @Override
            public void onSuccess(String response, int respType) {
            	TLog.i("SDKInit onSuccess");
            }

            @Override
            public void onFailure(JoyCallbackException callbackException) {
            	TLog.i("SDKInit onFailure");
            }

        });

        // 悬浮窗切换账号
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only result code 0 sends the Unity logout; every other code is ignored, and the
                // session-invalid listener below follows the same rule.
                switch (resultCode) {
                    case 0:
                        SendUnityMessage("logout:1");
                        break;
                    default:
                        break;
                }
            }
        });

        // 非法账户提醒
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        TLog.e("会话失效，请重新登录");
                        SendUnityMessage("logout:1");
                        break;
                    default:
                        
                        break;
                }
            }
        });

        /** 初始化百度统计 **/
        mActivityAnalytics = new ActivityAnalytics(this);

        /**
         * 创建浮动广告
         * 
         */
        mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
            @Override
            public void onClose() {

                Toast.makeText(getApplicationContext(), "继续游戏", Toast.LENGTH_LONG).show();
            }
        });

	}

	@Override
	protected void OnSDKLogin() {
		// The intent carries only an empty Bundle; the request itself is described by the action
		// in params.
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        
		JoyOpParams params = new JoyOpParams();
              
        params.add("action", "action_login_view");
        JoyPlatform.getInstance().login(this,intent, params,new JoyCallbackHandler(){
		     
		      @Override
		        public void onSuccess(String uid, int loginType) {
		                
		         // The ticket is read from ClientUtil when the callback fires and joined with uid
		         // by plain string concatenation; for example uid 123 and ticket abc give
		         // {"uid":"123","loginkey":"abc"}, which is what Verify receives.
		         String sLoginKey = ClientUtil.getTicket();
	    	     String datajson = "{\"uid\":\""+ uid + "\",\"loginkey\":\""+sLoginKey+"\"}";
				 Verify(datajson);
		        }
		
		        @Override
		        public void onFailure(JoyCallbackException callbackException) {
		        	Toast.makeText(SJActivity_Bd.this, "登陆失败", Toast.LENGTH_SHORT).show();
		        }
	    });
	}

	@Override
	protected void OnSDKLogout() {
		JoyPlatform.getInstance().logout(this,new Intent());
	}

	@Override
	protected void OnSDKPay(String productId, String price, String productName) {
		
		//生成 透传参数
		String extData = GetPayCustomData(productId);
		
		// The price must be a whole-number string: "6" becomes 600 after the multiply below, while
		// "6.00" makes parseInt throw out of OnSDKPay before any pay request is built.
		int priceInt = Integer.parseInt(price);
	    priceInt = priceInt *100;
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        
		
		JoyOpParams params = new JoyOpParams();
        params.add("action", "action_pay_view");
        // mSID comes from the base class and goes out as the server sequence; extinfo carries the
        // custom data built from productId, and amount is sent as the decimal text of the multiplied
        // price.
        params.add("serverSeq", mSID);
        params.add("extinfo", extData);
        params.add("productName", productName);
        params.add("amount", priceInt+"");
      
        JoyPlatform.getInstance().pay(this,intent, params,new JoyCallbackHandler() {

            @Override
            public void onSuccess(String result, int statusCode) {
                // 支付成功
                if(statusCode == 0)
                {
                	Toast.makeText(SJActivity_Bd.this, "支付成功", Toast.LENGTH_SHORT).show();
                }
                else if(statusCode == -30)
                {
                	Toast.makeText(SJActivity_Bd.this, "支付取消", Toast.LENGTH_SHORT).show();
                	
                }
                else if(statusCode == -32)
                {
                	Toast.makeText(SJActivity_Bd.this, "订单已经提交，支付结果未知", Toast.LENGTH_SHORT).show();
                }
                
            }

            @Override
            public void onFailure(JoyCallbackException callbackException) {
                Toast.makeText(SJActivity_Bd.this, "支付失败", Toast.LENGTH_SHORT).show();
               
            }

        });

	}


	@Override
	protected void OnSDKOpenUserCenter() {
	}

	@Override
	protected void OnSDKOpenService() {
		

	}

    @Override
    protected void onResume()
    {
        super.onResume();
        mActivityAnalytics.onResume();
        mActivityAdPage.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        mActivityAdPage.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mActivityAnalytics.onPause();
    }
    
    @Override  
    protected void onDestroy() {  
        // SDK teardown and the platform logout both run before super.onDestroy, so the logout
        // still receives this activity as its context.
        BDGameSDK.destroy();
        JoyPlatform.getInstance().logout(this,new Intent());
        super.onDestroy();
    }

    @Override
    public void gameAskExit() {
        TLog.i("4399.gameAskExit");
        // dialog builds and shows an AlertDialog, so the call is posted to the UI thread instead
        // of running on whatever thread called gameAskExit.
        runOnUiThread(new Runnable() {
            public void run() {
                dialog();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back never reaches super here, so the Activity's default back handling does not run;
        // key-up shows the exit dialog instead and returns false.
        boolean ret = true;
        TLog.i("keyup");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog();
            ret = false;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TLog.i("keydown");

        // Back key-down is reported as unhandled without calling super; the dialog waits for the
        // matching key-up in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        else {
            return super.onKeyDown(keyCode, event);
        }

    }
    
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要退出游戏吗？");
        builder.setIcon(getResourceIDDrawable("app_icon"));
        // The negative button, labelled 确定 (confirm), performs the exit: it destroys BDGameSDK and
        // sends "doExit:1" to Unity. The activity is not finished here.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                //退出游戏
                BDGameSDK.destroy();
            	SendUnityMessage("doExit:1");
               
            }
        });

        // The positive button, labelled 取消 (cancel), has an empty handler, so it only dismisses
        // the dialog.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

}
