/*
 * Reorders DragListActivity's parallel name and id lists when a drag ends: the item at srcIndex is
 * removed and reinserted at destIndex, then the adapter redraws.
 */
package com.solmevex.news;

import com.solmevex.widgets.DragListView;

/**
 * 顺序变换事件
 *
 */
final class DragListDropListener implements DragListView.DropListener
{
	final DragListActivity activity;

	DragListDropListener(DragListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void drop(int srcIndex, int destIndex)
	{
		// 获取到拖拽的对象
		String srcLabel = (String) activity.channelNames.get(srcIndex);
		String srcId = (String) activity.channelIds.get(srcIndex);
		// 删除这个对象
		activity.channelNames.remove(srcIndex);
		activity.channelIds.remove(srcIndex);
		// 要插队到的位置
		activity.channelNames.add(destIndex, srcLabel);
		activity.channelIds.add(destIndex, srcId);
		
		activity.adapter.notifyDataSetChanged();
	}
}
