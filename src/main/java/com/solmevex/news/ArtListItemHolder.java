/*
 * Holds the four child views of one article row. ArtListAdapter stores it as the row's tag so
 * recycled rows are rebound without new lookups.
 */
package com.solmevex.news;

import android.widget.ImageView;
import android.widget.TextView;

final class ArtListItemHolder {
	ArtListItemHolder(ArtListAdapter adapter) {
		this.adapter = adapter;
	}

	final ArtListAdapter adapter;
	ImageView iconView;
	TextView descView;
	TextView titleView;
	TextView timeView;
}
