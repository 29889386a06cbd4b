/*
 * Stores the "artContent" object on WebContentActivity and renders the page from it; a missing key
 * skips rendering, and the loading indicator is hidden in either case.
 */
package com.solmevex.news;

import org.json.JSONException;
import org.json.JSONObject;

import com.solmevex.net.ResultCallback;

/**
 * 网页数据回调
 * 
 */
final class WebDataCallback implements ResultCallback {
	final WebContentActivity activity;

	WebDataCallback(WebContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onJson(JSONObject json) {
		try {
			this.activity.article = json.getJSONObject("artContent");
			this.activity.renderPage();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.activity.hideLoading();
	}

	@Override
	public void onBytes(byte[] bytes) {
	}
}
