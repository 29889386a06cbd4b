/*
 * When the update button is pressed, starts the new-version download with the file key and size
 * from the version-update reply.
 */
package com.solmevex.app.net;

import android.content.DialogInterface;

import com.solmevex.app.update.UpdateManager;

/**
 * 开始更新的监听
 * 
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	private final String file;
	final VersionUpdateHandler handler;
	private final String size;

	UpdateConfirmListener(VersionUpdateHandler handler, String file, String size) {
		this.handler = handler;
		this.file = file;
		this.size = size;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// size is parsed as an int and divided by 1024, e.g. "2048000" gives 2000, the unit the
		// progress bar uses.
		new UpdateManager(handler.context).startDownload(file,
				Integer.valueOf(size) / 1024);
	}
}
