/*
 * Holds one left-hand channel row's title and icon views so that recycled rows skip findViewById.
 */
package com.solmevex.news;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelViewHolder2 {
	final ChannelListAdapter owner;
	TextView titleView;
	ImageView iconView;

	ChannelViewHolder2(ChannelListAdapter owner) {
		this.owner = owner;
	}
}
