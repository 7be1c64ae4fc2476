/*
 * Thin wrapper over UMGameAgent analytics, gated by the constant MBI_ON. install stores the
 * context that onPause and onResume later pass to UMGameAgent. processUnityCmd dispatches Unity
 * commands by exact name: some only log, while others forward chosen params entries to
 * UMGameAgent.
 */
package lorvozo.common;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

public class MBIInterface {
	public final static boolean MBI_ON = true;

	private Context mContext;
	private String mUID = "empty";
	private String mServerName = "testserver001";
	private String mDeviceID = "empty";
	
	/**
	 * Must run before onPause or onResume, since those pass mContext to UMGameAgent and it stays
	 * null until this call.
	 */
	public void install(Activity act, Context context) {
		UMGameAgent.init(context);
		mContext = context;
		
	}
	
	public String getDeviceID() {
		if (MBI_ON) {
			return mDeviceID;
		}
		else {
			return "empty";
		}
	}
	
	public void setServerName(String sn) {
		if (MBI_ON) {
			mServerName = sn;
		}
	}
	
	public void setUid(String uid) {
		if (MBI_ON) {
			mUID = uid;
		}
	}
		
	public void onDestory() {
		if (MBI_ON) {
		}
	}
	
	public void onPause() {
		if (MBI_ON) {
			UMGameAgent.onPause(mContext);
		}
	}
	
	public void onStop() {
		
	}
	
	public void onResume() {
		if (MBI_ON) {
			UMGameAgent.onResume(mContext);
		}
	}
	
	
	/**
	 * Params are read by fixed index, so each command needs enough entries. For example,
	 * MBI_ItemBuy with params {"a","b","3","c","sword"} calls buy("sword", 3, 0). A non-numeric
	 * params[2] makes parseInt throw, and unknown commands do nothing.
	 */
	public void processUnityCmd(Activity act, String strCommand, Object... params) {
		if (MBI_ON) {
			if (strCommand.equals("MBI_Login")) {
				TLog.w("CY", "MBI printLoginLog ");
			} else if (strCommand.equals("MBI_Register")) {
				TLog.w("CY", "MBI printRegisterLog ");
			} else if (strCommand.equals("MBI_Recharge")) {
				TLog.w("CY", "MBI printRechargeButLog Level:" + params[0].toString());
			} else if (strCommand.equals("MBI_LevelUp")) {
				TLog.w("CY", "MBI printUpgradeLog ");
				UMGameAgent.setPlayerLevel(params[1].toString());
			} else if (strCommand.equals("MBI_ItemBuy")) {
				TLog.w("CY", "MBI printItemBuyLog ");
				UMGameAgent.buy(params[4].toString(), Integer.parseInt(params[2].toString()), 0D);
			} else if (strCommand.equals("MBI_ItemUse")) {
				TLog.w("CY", "MBI printItemUseLog ");
				UMGameAgent.use(params[3].toString(), Integer.parseInt(params[2].toString()), 0D);
			}
		}
	}

}
