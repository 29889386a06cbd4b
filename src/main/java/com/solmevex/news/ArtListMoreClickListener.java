/*
 * Click handler that asks its ArtListActivity to load the next page.
 */
package com.solmevex.news;

import android.view.View;

final class ArtListMoreClickListener implements View.OnClickListener {
	ArtListMoreClickListener(ArtListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.loadMore();
	}

	final ArtListActivity activity;
}
