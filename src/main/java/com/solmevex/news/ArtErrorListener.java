/*
 * On a load error, runs the base error handling first, then hides ArtActivity's loading indicator
 * and asks the user by toast to check the network.
 */
package com.solmevex.news;

import android.widget.Toast;

import com.solmevex.net.util.NullErrorListener;

final class ArtErrorListener extends NullErrorListener {
	final ArtActivity activity;

	ArtErrorListener(ArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errorCode) {
		super.onError(errorCode);
		this.activity.hideLoading();
		Toast.makeText(
				this.activity.getApplicationContext(), "请检查您的网络连接",
				Toast.LENGTH_SHORT).show();
	}
}
