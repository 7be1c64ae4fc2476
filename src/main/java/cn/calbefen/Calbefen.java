/*
 * Base for a channel SDK adapter: init first stores the config params in ClientUtil's shared
 * static slot, then hands off to the subclass's initPlatformSdk, so platform code can already read
 * that config during its own init.
 */
package cn.calbefen;

import android.content.Context;
import android.content.Intent;

import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.util.ClientUtil;

public abstract class Calbefen {
	//中间件初始化：保存参数，交给渠道SDK初始化
	public void init(JoyOpParams params, Context ctx, Intent intent, JoyCallbackHandler callback) {
		ClientUtil.setConfigMap(params);
		initPlatformSdk(ctx, intent, callback);
	}

	public abstract void initPlatformSdk(Context ctx, Intent intent, JoyCallbackHandler callback);

	public abstract Class<?> getActivityClass();

	public abstract void logout(Context ctx, Intent intent);
}
