/*
 * Cancel listener of the update dialog; cancelling does nothing beyond closing the dialog.
 */
package com.solmevex.app.update;

import android.content.DialogInterface;

final class UpdateCheckCancelListener implements DialogInterface.OnCancelListener {
	final UpdateCheckCallback callback;

	UpdateCheckCancelListener(UpdateCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
