/*
 * Handles a page of further articles. It appends every object in artList.entryList to the
 * activity's entries, keeps artList as the activity's channel and refreshes the adapter.
 */
package com.solmevex.news;

import android.widget.Toast;

import com.solmevex.net.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArtListLoadMoreCallback implements ResultCallback {
	ArtListLoadMoreCallback(ArtListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBytes(byte[] bytes) {
	}

	@Override
	public final void onJson(JSONObject object) {
		try {
			JSONObject artList = object
					.getJSONObject("artList");
			JSONArray entryList = artList
					.getJSONArray("entryList");
			int count = entryList.length();
			// An empty page shows the no-more-data toast and ends loading, leaving both entries
			// and channel as they were.
			if (count == 0) {
				Toast.makeText(this.activity.getApplicationContext(),
						"已没有更多数据咯!", Toast.LENGTH_SHORT).show();
				this.activity.finishLoading();
				return;
			}
			for (int j = 0; j < count; j++) {
				this.activity.entries.put(entryList.getJSONObject(j));
			}
			// The channel is replaced only after a non-empty page has been appended.
			this.activity.channel = artList;
			this.activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after any exception is caught, so loading finishes on every JSON response.
		this.activity.finishLoading();
	}

	final ArtListActivity activity;
}
