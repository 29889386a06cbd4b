/*
 * Restores the left-hand selection after the list is bound: highlights the saved index, loads its
 * child channels, then records that index as selectedPosition.
 */
package com.solmevex.news;

final class ChannelScrollRunnable implements Runnable {
	final ChannelListAdapter owner;

	ChannelScrollRunnable(ChannelListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.highlightLeftItem(owner.activity.selectedLeftIndex);
		owner.activity
				.loadRightChannels(owner.activity.selectedLeftIndex);
		owner.activity.selectedPosition = owner.activity.selectedLeftIndex;
	}
}
