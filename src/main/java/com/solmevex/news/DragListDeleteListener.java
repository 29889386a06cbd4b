/*
 * Deletes the channel at the row position captured when the adapter bound this listener, through
 * DragListActivity.removeChannel.
 */
package com.solmevex.news;

import android.view.View;

/**
 * 删除事件监听器
 *
 */
final class DragListDeleteListener implements View.OnClickListener
{
	final DragListAdapter adapter;
	private final int position;

	DragListDeleteListener(DragListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		DragListActivity.removeChannel(adapter.activity, position);
	}
}
