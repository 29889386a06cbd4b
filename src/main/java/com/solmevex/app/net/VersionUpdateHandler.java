/*
 * Handles a version-update response. It reads size, description and file from the nested "e"
 * object and shows a dialog whose update button starts the download through UpdateConfirmListener
 * and whose cancel goes to onUpdateCancelled.
 */
package com.solmevex.app.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solmevex.net.JsonHandler;

import org.json.JSONObject;

/**
 * 版本更新处理
 * 
 */
public class VersionUpdateHandler implements JsonHandler {
	protected Context context;

	public VersionUpdateHandler(Context context) {
		this.context = context;
	}

	@Override
	public final boolean handle(JSONObject json) {
		// A missing key or a failure to show the dialog is caught and printed below; no dialog
		// appears and handle still returns false.
		try {
			System.out.println("数据拦截——————————>版本更新");
			JSONObject e = json.getJSONObject("e");
			String size = e.getString("size");
			String des = e.getString("des");
			String file = e.getString("file");

			DialogInterface.OnClickListener confirmListener = new UpdateConfirmListener(
					this, file, size);

			// 用户取消时的处理的监听
			DialogInterface.OnCancelListener cancelListener = new UpdateCancelListener(
					this);

			new AlertDialog.Builder(context).setMessage(des)
					.setPositiveButton("更新", confirmListener)
					.setOnCancelListener(cancelListener)
					.setNegativeButton("以后再说", null).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Hook for subclasses; it runs when the dialog is cancelled, not when the negative button is
	 * pressed, which only dismisses.
	 */
	protected void onUpdateCancelled() {
	}
}
