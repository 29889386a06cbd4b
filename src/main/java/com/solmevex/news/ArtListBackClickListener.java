/*
 * Click handler that makes its ArtListActivity run loadArticles again.
 */
package com.solmevex.news;

import android.view.View;

final class ArtListBackClickListener implements View.OnClickListener {
	ArtListBackClickListener(ArtListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.loadArticles();
	}

	final ArtListActivity activity;
}
