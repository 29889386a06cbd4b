/*
 * Completes a list refresh. It always resets the pull-to-refresh header and stamps it with the
 * update time. New data replaces the entries; if nothing changed, a toast says the data is already
 * current.
 */
package com.solmevex.news;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class ArtListRefreshCallback implements ArticleCallback {
	ArtListRefreshCallback(ArtListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onArticlesLoaded(JSONObject object,
			boolean changed, long updateTime) {
		this.activity.refreshListView.onRefreshComplete();
		this.activity.refreshListView
				.setUpdateTime(ArtListActivity.formatUpdateTime(updateTime));
		if (!changed) {
			Toast.makeText(this.activity.getApplicationContext(), "已是最新数据!", Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				// Replaces entries instead of appending. The adapter reads this field on every
				// call, so notifyDataSetChanged shows the new list.
				this.activity.entries = object
						.getJSONArray("entryList");
				this.activity.channel = object;
				this.activity.adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs in both branches, so loading ends whether or not the data changed.
		this.activity.finishLoading();
	}

	final ArtListActivity activity;
}
