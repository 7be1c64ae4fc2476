/*
 * Keeps at most one loading dialog: showing a new one first dismisses any open one, and closing
 * when none is open does nothing.
 */
package cn.calbefen.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class CommonUtil {
	private static ProgressDialog loadingDialog;

	public static void showLoadingDialog(Context ctx) {
		closeLodingDialog();
		loadingDialog = new ProgressDialog(ctx);
		loadingDialog.show();
	}

	public static void closeLodingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
