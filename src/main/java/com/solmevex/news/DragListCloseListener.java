/*
 * Finishes DragListActivity when its view is clicked; nothing else is done here.
 */
package com.solmevex.news;

import android.view.View;

/**
 * 关闭事件
 *
 */
final class DragListCloseListener implements View.OnClickListener
{
	final DragListActivity activity;

	DragListCloseListener(DragListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
