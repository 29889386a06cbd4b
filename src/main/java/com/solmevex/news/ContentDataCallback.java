/*
 * Stores the "artContent" object on TextContentActivity and renders it; a missing key skips both
 * steps, and the loading indicator is hidden in either case.
 */
package com.solmevex.news;

import org.json.JSONException;
import org.json.JSONObject;

import com.solmevex.net.ResultCallback;

final class ContentDataCallback implements ResultCallback {
	final TextContentActivity activity;

	ContentDataCallback(TextContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onJson(JSONObject json) {
		try {
			this.activity.article = json.getJSONObject("artContent");
			this.activity.renderContent();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.activity.hideLoading();
	}

	@Override
	public void onBytes(byte[] bytes) {
	}
}
