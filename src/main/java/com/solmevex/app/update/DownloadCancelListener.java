/*
 * Stops the download's RequestManager when the progress dialog is cancelled, whether by the back
 * key or by CancelDownloadClickListener.
 */
package com.solmevex.app.update;

import android.content.DialogInterface;

import com.solmevex.app.net.RequestManager;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final UpdateManager manager;
	private final RequestManager requestManager;

	DownloadCancelListener(UpdateManager manager, RequestManager requestManager) {
		this.manager = manager;
		this.requestManager = requestManager;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		requestManager.stop();
	}
}
