/*
 * Removes a channel from the activity's list when a row's delete button is tapped; the position is
 * the one captured when that row was bound.
 */
package com.solmevex.news;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final DragChannelAdapter adapter;
	private final int position;

	DeleteClickListener(DragChannelAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AddChanelActivity.removeChannel(adapter.activity, position);
	}
}
