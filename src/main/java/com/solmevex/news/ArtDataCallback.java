/*
 * Applies an article list result to ArtActivity: fresh data replaces its entries and channel info
 * and rebuilds the page, while stale data only brings up a toast.
 */
package com.solmevex.news;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class ArtDataCallback implements ArticleCallback {
	final ArtActivity activity;

	ArtDataCallback(ArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onArticlesLoaded(JSONObject json, boolean fresh, long updateTime) {
		if (!fresh) {
			Toast.makeText(
					this.activity.getApplicationContext(), "已是最新数据!",
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				this.activity.entries = json.getJSONArray("entryList");
				this.activity.channelInfo = json;
				// 新数据从第一页重新显示
				this.activity.rebuildPage(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached after either branch, including a missing entryList, so the loading indicator is
		// hidden whatever the result was.
		this.activity.hideLoading();
	}
}
