package cn.calbefen.middleware.platform.BD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.model.OtherOrderTO;
import cn.calbefen.common.model.ResponseTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.SharePreferencesEditor;
import cn.calbefen.middleware.platform.EncryptThread;
import cn.calbefen.middleware.platform.GameConfig;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import org.codehaus.jackson.type.TypeReference;

public class BDPlatform {
	private static SharePreferencesEditor editor;

	private Context ctx;
	private Intent intent;
	private Bundle bundle;

	private static BDPlatform platform = null;	
	private static EncryptThread enc = null;
	public static BDPlatform getInstance(Context ctx, Intent intent){
		if(platform == null){
			platform = new BDPlatform();
		}
		editor = new SharePreferencesEditor(ctx);
		platform.ctx = ctx;
		platform.intent = intent;
		platform.bundle = intent.getExtras();
		if(platform.bundle==null){
			platform.bundle = new Bundle();
		}
		return platform;
	}	

	public void init(final JoyCallbackHandler callback){
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(GameConfig.BD_APPID);
		mBDGameSDKSetting.setAppKey(GameConfig.BD_APPKEY);
		editor.put("proid", Base64.encode(String.valueOf(GameConfig.BD_APPID).getBytes()));//支付时的 spId
		
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(Utils.getOrientation(ctx));//横竖屏设置
		BDGameSDK.init((Activity) ctx, mBDGameSDKSetting,
				new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						case -10:

							callback.onFailure(new JoyCallbackException(
									resultCode,
									0,
									resultDesc + ""));
							break;

						case 0:
							callback.onSuccess(
									resultDesc,
									resultCode);
							// 初始化成功
							break;

						default:

							callback.onFailure(new JoyCallbackException(
									resultCode,
									0,
									resultDesc + ""));
							break;
						}
					}

				});
	}

	public void login(final JoyCallbackHandler handler){
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				case -20:
					handler.onFailure(new JoyCallbackException(1000,-1,""));
					break;

				case 0:
					CommonUtil.showLoadingDialog(ctx);
					String uid = BDGameSDK.getLoginUid();
					
					if(enc == null){
						enc = new EncryptThread();
						enc.start();
					}
				    
					OpenApiService.getInstance(ctx).duokuLogin(uid, null,new JoyCallbackHandler() {

						@Override
						public void onSuccess(String rspContent, int statusCode) {
							ResponseTO<String> result = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<String>>() {
							});
							if (result != null) {
								if (result.isSuccess()) {
									
									String pid =  ClientUtil.getConfigMap().getValue("promptChannel");
									String userId = result.getBusinessResult();
									ClientUtil.setTicket(result.getTicket());
									
									handler.onSuccess(userId, 1);
									editor.put("account", String.format("", pid,userId));
									editor.put("password", Base64.encode("".getBytes()));

								} else {
									if (result.getErrorCode() != null) {
										handler.onFailure(new JoyCallbackException(0,-1,result.getErrorCode().getMsg()));
									} else {
										handler.onFailure(new JoyCallbackException(0,-1,"null"));
									}
								}
							} else {
								handler.onFailure(new JoyCallbackException(0,-1,""));
							}
							CommonUtil.closeLodingDialog();
						}

						@Override
						public void onFailure(JoyCallbackException exp) {
							CommonUtil.closeLodingDialog();
							handler.onFailure(exp);
						}
					});
					
					break;
				default:
					handler.onFailure(new JoyCallbackException(1003,-1,""));
					break;
				}
			}

		});

	}

	public void pay(final JoyCallbackHandler handler){
		CommonUtil.showLoadingDialog(ctx);
		String proid = editor.get("proid", Base64.encode("".getBytes()));
		String pid = new String(Base64.decode(proid));
		String serverId = ClientUtil.getConfigMap().getValue("serverSeq");
		final String extInfo = ClientUtil.getConfigMap().getValue("extinfo");
		final String productName = ClientUtil.getConfigMap().getValue("productName");
		
		OtherOrderTO order = new OtherOrderTO();
		order.setGameServerId(Long.parseLong(serverId));
		order.setExtInfo(extInfo);				
		order.setSpId(Long.parseLong(pid));
		OpenApiService.getInstance(ctx).createOtherOrder(order,
				new JoyCallbackHandler() {

					@Override
					public void onSuccess(String rspContent, int statusCode) {
						ResponseTO<OtherOrderTO> response = JsonUtil
								.Json2Object(
										rspContent,
										new TypeReference<ResponseTO<OtherOrderTO>>() {
										});
						if (response != null) {
							if (response.isSuccess()) {
								OtherOrderTO result = response
										.getBusinessResult();
								String totalPriceCent = ClientUtil.getConfigMap().getValue("amount");								
								PayOrderInfo payOrderInfo = new PayOrderInfo();
								// 设置必要的参数
								payOrderInfo.setCooperatorOrderSerial(result
										.getOrderId());
								payOrderInfo.setProductName(productName);
								payOrderInfo.setTotalPriceCent(Long
										.parseLong(totalPriceCent));
								payOrderInfo.setExtInfo(extInfo);

								// 调用SDK支付接口
								BDGameSDK.pay(payOrderInfo, null,
										new IResponse<PayOrderInfo>() {
											public void onResponse(
													int resultCode,
													String resultDesc,
													PayOrderInfo extraData) {
												switch (resultCode) {
												case -32:
													handler.onSuccess(resultDesc,resultCode);
													break;
												case -31: {
													handler.onFailure(new JoyCallbackException(resultCode,resultCode,""));
													break;
												}
												case -30:
													handler.onSuccess(resultDesc,resultCode);
													break;
												case 0: {
													// 支付成功
													handler.onSuccess(resultDesc,resultCode);
													break;
												}
												default:
													break;
												}
											}
										});

							} else {
								Toast.makeText(
										ctx,"",
										Toast.LENGTH_SHORT).show();
								handler.onFailure(new JoyCallbackException(0,0,""));
							}
						} else {
							handler.onFailure(new JoyCallbackException(0,0,""));
						}
						CommonUtil.closeLodingDialog();
					}

					@Override
					public void onFailure(JoyCallbackException exp) {
						handler.onFailure(exp);
						CommonUtil.closeLodingDialog();
					}
				});

	}

	public void logout(){
		BDGameSDK.logout();
		ClientUtil.setTicket(null);
	}
}
