/*
 * Handles the article load started from a channel click: dismisses the progress dialog, then opens
 * ArtActivity with the whole result, or shows a toast when the channel has no entries.
 */
package com.solmevex.news;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelLoadCallback implements ArticleCallback {
	final ChannelItemClickListener parent;
	private final Handler handler;

	ChannelLoadCallback(ChannelItemClickListener parent, Handler handler) {
		this.parent = parent;
		this.handler = handler;
	}

	@Override
	public void onArticlesLoaded(JSONObject json, boolean fresh, long time) {
		try {
			// Posted to the handler made at click time, so the dialog is cancelled on that thread
			// whatever thread this callback runs on.
			this.handler.post(new DismissDialogRunnable(this));
			JSONArray entries = json.getJSONArray("entryList");
			if (entries.length() > 0) {
				String param = json.toString();
				Intent intent = new Intent(this.parent.activity
						.getApplicationContext(), ArtActivity.class);
				// ArtActivity receives the full result as JSON text under the "data" extra.
				intent.putExtra("data", param);
				this.parent.activity.startActivity(intent);
			} else {
				Toast.makeText(
						this.parent.activity.getApplicationContext(),
						"暂无栏目列表！",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.parent.activity.hideLoading();
	}
}
