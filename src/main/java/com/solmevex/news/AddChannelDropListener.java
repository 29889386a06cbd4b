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
		String cid = (String) activity.channelIds.get(srcIndex);
		String name = (String) activity.channelNames.get(srcIndex);
		activity.channelIds.remove(srcIndex);
		activity.channelNames.remove(srcIndex);
		// destIndex counts positions after removal; ids and names move in step so they stay
		// paired.
		activity.channelIds.add(destIndex, cid);
		activity.channelNames.add(destIndex, name);
		activity.dragAdapter.notifyDataSetChanged();
	}
}
