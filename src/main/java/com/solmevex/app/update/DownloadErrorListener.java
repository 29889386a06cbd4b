/*
 * On any request error, cancels the manager's update-check progress dialog; the error key is
 * ignored.
 */
package com.solmevex.app.update;

import com.solmevex.net.util.ErrorListener;

final class DownloadErrorListener implements ErrorListener {
	final UpdateManager manager;

	DownloadErrorListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onError(int key) {
		manager.progressDialog.cancel();
	}
}
