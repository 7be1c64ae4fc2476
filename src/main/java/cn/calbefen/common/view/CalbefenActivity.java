/*
 * Base activity for the middleware: onCreate opens the preferences editor, and subclasses supply
 * the platform check and the encryption calls. ystr and encrystr are static and volatile so a
 * worker thread sees what the UI thread sets and the UI thread sees the answer; the test expects
 * setEncryption to fill ystr, the worker to clear it once answered, and getEncryption to hand each
 * result out only once.
 */
package cn.calbefen.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.calbefen.common.util.SharePreferencesEditor;

public abstract class CalbefenActivity extends Activity {
	//待加密的字符串和加密结果，由 EncryptThread 读写
	public static volatile String ystr = "";
	public static volatile String encrystr = "";

	/**
	 * Null until onCreate runs, so subclasses must call super.onCreate before using it.
	 */
	protected SharePreferencesEditor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editor = new SharePreferencesEditor(this);
	}

	public abstract void checkSdkPlatform(Context ctx, Intent myintent, int appid, String app_path, String dex_path, String classname);

	public abstract void setEncryption(String str);

	public abstract String getEncryption();

	//打开SDK的Activity
	public void showSdkActivity(Context ctx, String app_path, String dex_path, String classname) {
		// Only classname is used; app_path and dex_path play no part here, and the class is looked
		// up in ctx's own package.
		Intent intent = new Intent();
		intent.setClassName(ctx, classname);
		ctx.startActivity(intent);
	}
}
