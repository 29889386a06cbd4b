/*
 * Forwards a dialog cancel to VersionUpdateHandler.onUpdateCancelled, which does nothing unless a
 * subclass overrides it.
 */
package com.solmevex.app.net;

import android.content.DialogInterface;

/**
 * 版本更新取消的监听
 * 
 */
final class UpdateCancelListener implements DialogInterface.OnCancelListener {

	final VersionUpdateHandler handler;

	UpdateCancelListener(VersionUpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		handler.onUpdateCancelled();
	}
}
