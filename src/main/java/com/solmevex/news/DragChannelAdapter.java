/*
 * Shows the activity's channelNames list with one row per name, each with a delete button that
 * removes that row's channel through DeleteClickListener.
 */
package com.solmevex.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class DragChannelAdapter extends BaseAdapter {
	final AddChanelActivity activity;

	DragChannelAdapter(AddChanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.channelNames.size();
	}

	public Object getItem(int position) {
		return activity.channelNames.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the row view is reused; the label and delete views are looked up again on every
		// bind.
		if (convertView == null) {
			convertView = View.inflate(
					activity.getApplicationContext(), R.layout.item_drag, null);
		}
		TextView titleView = (TextView) convertView
				.findViewById(R.id.txt_label);
		// Rows show the channel names as labels.
		titleView.setText((String) activity.channelNames.get(position));
		View removeView = convertView.findViewById(R.id.btn_delete);
		// Replaced on each bind so a recycled row deletes the position it shows now.
		removeView.setOnClickListener(new DeleteClickListener(this, position));

		return convertView;
	}
}
