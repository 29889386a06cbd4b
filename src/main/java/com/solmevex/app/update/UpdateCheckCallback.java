/*
 * Handles the reply to UpdateManager.checkUpdate. It closes the checking dialog, reads the nested
 * "version" object and compares its nv with the installed version from DeviceInfo. Equal strings
 * show an up-to-date notice. Otherwise it records the file key on the manager and offers an update
 * dialog whose button starts the download.
 */
package com.solmevex.app.update;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solmevex.net.ResultCallback;
import com.solmevex.news.R;

import org.json.JSONObject;

final class UpdateCheckCallback implements ResultCallback {
	final UpdateManager manager;

	UpdateCheckCallback(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onJson(JSONObject json) {
		try {
			// Cancelled first, so the checking dialog closes even when parsing below fails.
			manager.progressDialog.cancel();
			System.out.println("数据拦截——————————>版本更新");
			JSONObject version = json.getJSONObject("version");
			String nv = version.getString("nv");
			String size = version.getString("size");
			String des = version.getString("des");
			String file = version.getString("file");
			String versionName = DeviceInfo.getInstance(manager.context)
					.getVersion();
			// This is an exact string comparison: any difference, including an older server
			// version, offers an update.
			if (versionName.equals(nv)) {
				new AlertDialog.Builder(manager.context)
						.setMessage("当前已是最新版本").setNegativeButton("知道了", null)
						.show();
			} else {
				manager.downloadUrl = file;
				DialogInterface.OnClickListener confirmListener = new UpdateDownloadClickListener(
						this, file, size);
				DialogInterface.OnCancelListener cancelListener = new UpdateCheckCancelListener(
						this);
				new AlertDialog.Builder(manager.context)
						.setMessage(des).setIcon(R.drawable.ic_launcher)
						.setPositiveButton("更新", confirmListener)
						.setOnCancelListener(cancelListener)
						.setNegativeButton("以后再说", null).show();
			}

		} catch (Exception e) {
			// Missing keys end here; the checking dialog is already closed and nothing else is
			// shown.
			e.printStackTrace();
		}
	}

	@Override
	public final void onBytes(byte[] buf) {
	}
}
