package com.solmevex.app.update;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class CancelDownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;
	private final ProgressDialog dialog1;

	CancelDownloadClickListener(UpdateManager updateManager, ProgressDialog fileDownloadProgressDialog) {
		this.manager = updateManager;
		this.dialog1 = fileDownloadProgressDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog1.cancel();
	}
}
