/*
 * Cancels the progress dialog that the channel click stored on AddChanelActivity.
 */
package com.solmevex.news;

final class DismissDialogRunnable implements Runnable {
	final ChannelLoadCallback parent;

	DismissDialogRunnable(ChannelLoadCallback parent) {
		this.parent = parent;
	}

	public void run() {
		this.parent.parent.activity.progressDialog.cancel();
	}
}
