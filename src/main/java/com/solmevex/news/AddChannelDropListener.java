/*
 * Moves a channel from one slot to another when a drag ends, keeping AddChanelActivity's name and
 * id lists aligned, then redraws its drag adapter.
 */
package com.solmevex.news;

import com.solmevex.widgets.DragListView;

/**
 * 拖拽监听
 *
 */
final class AddChannelDropListener implements DragListView.DropListener
{
	final AddChanelActivity activity;

	AddChannelDropListener(AddChanelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void drop(int srcIndex, int destIndex)
	{
		// Example: names [A,B,C], src 0, dest 2: removing gives [B,C], inserting at 2 gives
		// [B,C,A].
		String name = (String) activity.channelNames.get(srcIndex);
		String cid = (String) activity.channelIds.get(srcIndex);
		activity.channelNames.remove(srcIndex);
		activity.channelIds.remove(srcIndex);
		activity.channelNames.add(destIndex, name);
		activity.channelIds.add(destIndex, cid);
		activity.dragAdapter.notifyDataSetChanged();
	}
}
