/*
 * On click, passes the activity and the article JSON given at construction to
 * StoreHelper.shareArticle.
 */
package com.solmevex.news;

import android.view.View;

import org.json.JSONObject;

final class FavoriteAddListener implements View.OnClickListener {
	final TextContentActivity activity;
	private final JSONObject favorite;

	/**
	 * @param activity
	 * @param favorite
	 *            文章内容
	 */
	FavoriteAddListener(TextContentActivity activity, JSONObject favorite) {
		this.activity = activity;
		this.favorite = favorite;
	}

	@Override
	public void onClick(View v) {
		StoreHelper.shareArticle(activity, favorite);
	}
}
