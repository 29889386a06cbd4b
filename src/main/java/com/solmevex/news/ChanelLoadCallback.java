/*
 * Receives a channel's article list for one grid cell. It binds the list into the cell's holder
 * and caches the JSON text by position in the activity's dataByPosition.
 */
package com.solmevex.news;

import org.json.JSONException;
import org.json.JSONObject;

final class ChanelLoadCallback implements ArticleCallback {
	ChanelLoadCallback(ChanelActivity activity,
			ChanelItemHolder holder, int index) {
		this.activity = activity;
		this.holder = holder;
		this.index = index;
	}

	@Override
	public final void onArticlesLoaded(JSONObject object,
			boolean changed, long updateTime) {
		try {
			ChanelActivity.bindChannelData(this.activity, this.holder, object);
			// Only non-empty lists are cached. An empty one is still bound but leaves no entry for
			// this index.
			if (object.getJSONArray("entryList").length() != 0)
				this.activity.dataByPosition.put(this.index,
						object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after the catch too, so loading toggles on every result.
		this.activity.toggleLoading();
	}

	final ChanelActivity activity;
	private final ChanelItemHolder holder;
	private final int index;
}
