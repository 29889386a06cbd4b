/*
 * Shows DragListActivity's channel names as draggable rows, each with a delete button.
 */
package com.solmevex.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 排序列表的适配器
 *
 */
final class DragListAdapter extends BaseAdapter
{
	final DragListActivity activity;

	DragListAdapter(DragListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return activity.channelNames.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.channelNames.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// Recycled rows are reused; only the label and the delete listener are rebound.
		if(convertView == null)
			convertView = View.inflate(activity.getApplicationContext(), R.layout.item_drag, null);
		final CharSequence label = (CharSequence) activity.channelNames.get(position);
		((TextView) convertView.findViewById(R.id.txt_label)).setText(label);
		// A new listener captures this row's current position, so rebinding after a drop or delete
		// keeps it matching the row.
		convertView.findViewById(R.id.btn_delete).setOnClickListener(new DragListDeleteListener(this, position));
		return convertView;
	}
}
