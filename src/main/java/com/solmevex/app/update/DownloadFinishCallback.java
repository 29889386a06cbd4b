/*
 * When the downloaded bytes arrive, passes them to saveAndInstall, then dismisses the dialog.
 * Dismissing does not cancel, so the request is not stopped.
 */
package com.solmevex.app.update;

import android.app.ProgressDialog;

import com.solmevex.net.ResultCallback;

import org.json.JSONObject;

final class DownloadFinishCallback implements ResultCallback {
	final UpdateManager manager;
	private final ProgressDialog dialog;

	DownloadFinishCallback(UpdateManager manager, ProgressDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public final void onJson(JSONObject json) {
	}

	@Override
	public final void onBytes(byte[] buf) {
		manager.saveAndInstall(buf);
		dialog.dismiss();
	}
}
