/*
 * Confirmation handler for deleting a channel. It removes the given position from the shared
 * ChannelOrder, saves the order and redraws the grid.
 */
package com.solmevex.news;

import android.content.DialogInterface;

final class ChanelRemoveDialogListener implements
		DialogInterface.OnClickListener {
	ChanelRemoveDialogListener(ChanelActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// The same singleton is used for removal and save, so the saved order already lacks the
		// removed channel when the grid redraws.
		ChannelOrder.getInstance(this.activity.getApplicationContext()).removeAt(this.position);
		ChannelOrder.getInstance(this.activity.getApplicationContext()).save();
		this.activity.channelAdapter.notifyDataSetChanged();
	}

	final ChanelActivity activity;
	private final int position;
}
