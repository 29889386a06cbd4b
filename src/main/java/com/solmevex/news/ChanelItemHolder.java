/*
 * Holds the title, description and icon views of one channel cell, so load and image callbacks can
 * fill that exact cell.
 */
package com.solmevex.news;

import android.widget.ImageView;
import android.widget.TextView;

final class ChanelItemHolder {
	ChanelItemHolder(ChanelAdapter adapter) {
		this.adapter = adapter;
	}

	final ChanelAdapter adapter;
	TextView descView;
	TextView titleView;
	ImageView iconView;
}
