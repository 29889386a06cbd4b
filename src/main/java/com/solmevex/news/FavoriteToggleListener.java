/*
 * Toggles the stored state of the current article using the activity's favorited flag. A stored
 * article is removed by docId and any other is stored as the full JSON, with a toast and a new
 * menu drawable either way.
 */
package com.solmevex.news;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 收藏按钮监听
 * 
 * 
 */
final class FavoriteToggleListener implements View.OnClickListener {
	final TextContentActivity activity;
	private final JSONObject favoriteJson;

	/**
	 * 收藏对象
	 * 
	 * @param activity
	 * @param favoriteJson
	 *            收藏的内容Json
	 */
	FavoriteToggleListener(TextContentActivity activity, JSONObject favoriteJson) {
		this.activity = activity;
		this.favoriteJson = favoriteJson;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.favorited) {
			// Removal needs only the activity's docId, not the JSON this listener holds.
			StoreHelper.removeStoredArticle(
					activity.getApplicationContext(), this.activity.docId);
			Toast.makeText(activity.getApplicationContext(), "取消收藏",
					Toast.LENGTH_SHORT).show();
			this.activity.favoriteAction
					.setDrawable(R.drawable.menu_favorite_cancel);
		} else {
			StoreHelper.addStoredArticle(activity.getApplicationContext(),
					this.favoriteJson);
			Toast.makeText(activity.getApplicationContext(), "添加收藏",
					Toast.LENGTH_SHORT).show();
			this.activity.favoriteAction
					.setDrawable(R.drawable.menu_favorite);
		}
		// Flipped after the store call, so the next tap takes the other branch.
		this.activity.favorited = !this.activity.favorited;
	}
}
