package cn.calbefen.middleware.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.calbefen.common.view.CalbefenActivity;

public class JoyMiddleWareActivity extends CalbefenActivity{
    public static Activity context;
	
	@Override
	public void checkSdkPlatform(Context ctx,Intent myintent,int appid,String app_path,String dex_path,String classname) {
		if (String.valueOf(appid).equals("886")) {
			if(editor.get("", 0)==1){
				showSdkActivity(ctx, app_path, dex_path, classname);
			}	
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void setEncryption(String str) {
        ystr = str;
    }
    @Override
    public String getEncryption() {
        String temp = encrystr;
        ystr = "";
        encrystr = "";
        return temp;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    } 
}
