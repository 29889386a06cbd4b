/*
 * Returning true from shouldOverrideUrlLoading stops the WebView from loading navigated urls, and
 * nothing else is done with them, so links inside the page lead nowhere.
 */
package com.solmevex.news;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Url阻止处理
 * 
 * 
 */
final class UrlBlockingClient extends WebViewClient {
	final WebContentActivity activity;

	UrlBlockingClient(WebContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}
}
