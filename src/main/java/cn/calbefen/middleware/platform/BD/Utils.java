package cn.calbefen.middleware.platform.BD;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.gamesdk.BDGameSDKSetting;

public class Utils {
	public static BDGameSDKSetting.Orientation getOrientation(Context mContext){
		int value = PreferenceHelper.getIntValue(mContext, "ORIENTATION", 0);
		BDGameSDKSetting.Orientation mOrientation;
		switch (value) {		
		case Configuration.ORIENTATION_PORTRAIT:
			mOrientation=BDGameSDKSetting.Orientation.PORTRAIT;
			break;
		default:
			mOrientation=BDGameSDKSetting.Orientation.LANDSCAPE;
			break;
		}
		return mOrientation;
	}
}
