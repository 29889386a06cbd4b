/*
 * Lets the user reorder and delete subscribed channels in a drag list built from ChannelOrder's
 * name and id lists, then saves ChannelOrder when the page stops. Removal changes both lists at
 * the same index so that each name keeps its id.
 */
package com.solmevex.news;

import android.os.Bundle;

import com.solmevex.plug.BaseActivity;
import com.solmevex.widgets.ActionBar;
import com.solmevex.widgets.DragListView;

import java.util.ArrayList;

/**
 * 栏目排序：拖动排序，删除，关闭；离开时保存顺序
 *
 */
public class DragListActivity extends BaseActivity
{
	/** 栏目名称（ChannelOrder中的列表） */
	ArrayList channelNames;
	/** 栏目ID（ChannelOrder中的列表） */
	ArrayList channelIds;
	DragListAdapter adapter;
	DragListView dragList;

	/**
	 * 删除第index个栏目
	 */
	static void removeChannel(DragListActivity activity, int index)
	{
		// 两个列表删除同一位置，保持对应
		activity.channelNames.remove(index);
		activity.channelIds.remove(index);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("栏目排序");
		channelNames = ChannelOrder.getInstance(getApplicationContext()).getNames();
		channelIds = ChannelOrder.getInstance(getApplicationContext()).getIds();

		dragList = new DragListView(this);
		dragList.setHandlerResId(R.id.handler);
		dragList.setCacheColorHint(0x00000000);
		adapter = new DragListAdapter(this);
		dragList.setAdapter(adapter);
		dragList.setDropListener(new DragListDropListener(this));
		setContentView(dragList);

		// 关闭按钮
		getCustomActionBar().addAction(new ActionBar.ButtonAction(
				new DragListCloseListener(this), R.drawable.icon_finish, "完成"));
	}

	@Override
	protected void onStop()
	{
		// 保存排序与删除的结果
		ChannelOrder.getInstance(getApplicationContext()).save();
		// Saving in onStop covers leaving by the close button, the back key, or another screen
		// taking over.
		super.onStop();
	}
}
