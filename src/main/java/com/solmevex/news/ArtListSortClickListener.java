/*
 * Click handler that calls the static ArtListActivity.sortArticles for its activity.
 */
package com.solmevex.news;

import android.view.View;

final class ArtListSortClickListener implements View.OnClickListener {
	ArtListSortClickListener(ArtListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ArtListActivity.sortArticles(this.activity);
	}

	final ArtListActivity activity;
}
