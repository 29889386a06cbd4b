/*
 * Starts the download through the check callback's UpdateManager, passing the file key and the
 * size divided by 1024, e.g. "1048576" becomes 1024.
 */
package com.solmevex.app.update;

import android.content.DialogInterface;

final class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateCheckCallback callback;
	private final String fileName;
	private final String size;

	UpdateDownloadClickListener(UpdateCheckCallback callback, String file, String size) {
		this.callback = callback;
		this.fileName = file;
		this.size = size;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		callback.manager.startDownload(fileName, Integer.valueOf(size) / 1024);
	}
}
