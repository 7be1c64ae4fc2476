package cn.calbefen.middleware.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.middleware.platform.JoyPlatform;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

public class MainActivity extends Activity {
    JoyCallbackHandler initHandler = new JoyCallbackHandler() {

		@Override
		public void onSuccess(String rspContent, int statusCode) {
		}

		@Override
		public void onFailure(JoyCallbackException exp) {
		}
	};

	private Context ctx;

	ActivityAnalytics analytics;
	ActivityAdPage mActivityAdPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		Intent intent = new Intent();		

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout lp = new LinearLayout(this);
		lp.setOrientation(LinearLayout.VERTICAL);

		Button btn1 = new Button(this);
		btn1.setText("");
		btn1.setOnClickListener(new MainActivity.LoginListener());
		btn1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btn2 = new Button(this);
		btn2.setText("");
		btn2.setOnClickListener(new PayListener());
		btn2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btn3 = new Button(this);
		btn3.setText("");
		btn3.setOnClickListener(new LoginOutListener());
		btn3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		lp.addView(btn1);
		lp.addView(btn2);
		lp.addView(btn3);

		ScrollView sv = new ScrollView(this);
		sv.addView(lp);

		setContentView(sv);
		
		//调用初始化方法
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		JoyOpParams paramsMap = new JoyOpParams();
		paramsMap.add("action", "action_init_sdk");
		JoyPlatform.getInstance().init(paramsMap, ctx, intent, initHandler);
		
		/**
		 * 设置悬浮窗切换账号的回调
		 */
		BDGameSDK
				.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {

						case -21:
							Toast.makeText(getApplicationContext(),
									"", Toast.LENGTH_SHORT).show();
							break;
						case 0:
							// 切换成功
							Toast.makeText(getApplicationContext(),
									"切换账号登录成功", Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(getApplicationContext(),
									"", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
		/**
		 * 调用 setSessionInvalidListener 方法初始化session失效回调
		 */
		BDGameSDK.setSessionInvalidListener(SessionInvalidListener);
		/**
		 * 调用 ActivityAnalytics 初始化百度统计
		 */
		analytics = new ActivityAnalytics(this);
		mActivityAdPage = new ActivityAdPage(this,
				new ActivityAdPage.Listener() {
					public void onClose() {
						Toast.makeText(getApplicationContext(),
								"", Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	
	/**
	 * 在这里释放SDK资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BDGameSDK.destroy();
	}
	class PayListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (ClientUtil.isLogin() == true && BDGameSDK.isLogined() == true) {
				Intent intent = new Intent();					
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				JoyOpParams  params = new JoyOpParams();
				params.add("action", "action_pay_view");			
				params.add("serverSeq", "9000");
				params.add("extinfo", "test");
				params.add("productName", "");
				params.add("amount", "100");//单位分					
				JoyPlatform.getInstance().pay(ctx, intent, params, new JoyCallbackHandler() {

						@Override
						public void onSuccess(String rspContent, int statusCode) {
							
						}

						@Override
						public void onFailure(JoyCallbackException exp) {
							
						}	    				
	    			});
			} else {
				Toast.makeText(MainActivity.this,"", Toast.LENGTH_SHORT).show();
			}

		}
	}

	class LoginListener implements View.OnClickListener {
		public void onClick(View view) {
			Intent intent = MainActivity.this.getIntent();					
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			JoyOpParams  params = new JoyOpParams();
			params.add("action", "action_login_view");				
			JoyPlatform.getInstance().login(ctx, intent, params, new JoyCallbackHandler() {

					@Override
					public void onSuccess(String rspContent, int statusCode) {
						String userid = rspContent;
						String ticket = ClientUtil.getTicket();
						Toast.makeText(ctx , "userid: "+userid+"   ticket:"+ticket, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(JoyCallbackException exp) {
						Toast.makeText(ctx,"", Toast.LENGTH_SHORT).show();
					}	    				
    			});
		}
	}	

	

	class LoginOutListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent();					
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			JoyPlatform.getInstance().logout(ctx, intent);			
		}
	}	

	/**
	 * session失效回调
     */
	private IResponse<Void> SessionInvalidListener = new IResponse<Void>() {
		@Override
		public void onResponse(int resultCode, String resultDesc,
				Void extraData) {
		}
	};
}
