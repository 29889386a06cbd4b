/*
 * Holds one child channel row's title, icon and check views so that recycled rows skip
 * findViewById.
 */
package com.solmevex.news;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelSelectViewHolder {
	final ChannelSelectAdapter owner;
	TextView titleView;
	ImageView iconView;
	ImageView checkView;

	ChannelSelectViewHolder(ChannelSelectAdapter owner) {
		this.owner = owner;
	}
}
