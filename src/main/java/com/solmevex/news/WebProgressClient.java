/*
 * Mirrors page loading in the activity's indicator: any progress below 100 shows it and reaching
 * 100 hides it, so it comes back for each new page load.
 */
package com.solmevex.news;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
	final WebContentActivity activity;

	WebProgressClient(WebContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			this.activity.hideLoading();
		} else {
			this.activity.showLoading();
		}
		super.onProgressChanged(view, progress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Title changes are only passed on to the base class.
		super.onReceivedTitle(view, title);
	}
}
