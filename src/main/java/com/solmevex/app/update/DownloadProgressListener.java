/*
 * Feeds progress to the horizontal dialog after dividing by 1024, matching the max that
 * startDownload also scaled, e.g. 512000 becomes 500.
 */
package com.solmevex.app.update;

import android.app.ProgressDialog;

import com.solmevex.net.util.ProgressListener;

final class DownloadProgressListener implements ProgressListener {
	final UpdateManager manager;
	private final ProgressDialog dialog;

	DownloadProgressListener(UpdateManager manager, ProgressDialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public final void onProgress(int progress) {
		System.out.println(progress);
		dialog.setProgress(progress / 1024);
	}
}
