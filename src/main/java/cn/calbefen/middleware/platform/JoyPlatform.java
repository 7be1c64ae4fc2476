package cn.calbefen.middleware.platform;

import android.content.Context;
import android.content.Intent;

import cn.calbefen.Calbefen;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.middleware.activity.JoyMiddleWareActivity;
import cn.calbefen.middleware.platform.BD.BDPlatform;

public class JoyPlatform extends Calbefen {
	private static JoyPlatform instance;	
	public static JoyPlatform getInstance(){
		if (instance == null) {
			instance = new JoyPlatform();
		}
		return instance;
	}

	@Override
	public void initPlatformSdk(Context ctx, Intent intent,
			JoyCallbackHandler callback) {//默认执行init
		BDPlatform.getInstance(ctx, intent).init(callback);

	}
	@Override
	public  Class<?> getActivityClass(){//返回中间件的Activity类
		return JoyMiddleWareActivity.class;
	}

	public void login(Context ctx, Intent intent, JoyOpParams params, JoyCallbackHandler callback) {
		ClientUtil.setConfigMap(params);
		BDPlatform.getInstance(ctx, intent).login(callback);

	}	

	public void pay(Context ctx, Intent intent, JoyOpParams params,
			JoyCallbackHandler callback) {
		ClientUtil.setConfigMap(params);
		BDPlatform.getInstance(ctx, intent).pay(callback);

	}

	@Override
	public void logout(Context ctx, Intent intent) {
		BDPlatform.getInstance(ctx, intent).logout();

	}
}
