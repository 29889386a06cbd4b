/*
 * Fills an AddChanelActivity from a JSON response. It stores the "channels" array found under
 * "channelList" and builds the adapters. It then takes the first channel's "childs" array for the
 * right-hand list. Raw bytes are ignored.
 */
package com.solmevex.news;

import com.solmevex.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class AddChanelListener implements ResultCallback {

	AddChanelListener(AddChanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBytes(byte[] bytes) {
	}

	@Override
	public final void onJson(JSONObject object) {
		try {
			this.activity.channels = object
					.getJSONObject("channelList").getJSONArray("channels");
			this.activity.setupAdapters();
			// Runs after setupAdapters. On an empty channels array, getJSONObject(0) throws, so
			// the right adapter is never set up.
			this.activity.childChannels = this.activity.channels
					.getJSONObject(0).getJSONArray("childs");
			AddChanelActivity.setupRightAdapter(this.activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the catch as well, so every JSON response toggles loading, even one that
		// fails to parse.
		this.activity.toggleLoading();
	}

	final AddChanelActivity activity;
}
