/*
 * Cancel button of the download progress dialog. Cancelling the dialog fires its OnCancelListener,
 * so DownloadCancelListener then stops the request.
 */
package com.solmevex.app.update;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class CancelDownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;
	private final ProgressDialog progressDialog;

	CancelDownloadClickListener(UpdateManager updateManager, ProgressDialog fileDownloadProgressDialog) {
		this.manager = updateManager;
		this.progressDialog = fileDownloadProgressDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		progressDialog.cancel();
	}
}
