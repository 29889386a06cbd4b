/*
 * Feeds the left-hand channel list from the activity's channels array, pairing row i with icon
 * channelIcons[i]. Binding the last row also schedules the saved left item to be selected again.
 */
package com.solmevex.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelListAdapter extends BaseAdapter {
	final AddChanelActivity activity;

	ChannelListAdapter(AddChanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.channels.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject channel = null;
		try {
			channel = activity.channels.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channel;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder2 viewHolder;
		// Rows are recycled: a new row is inflated once and its views are cached in a holder
		// stored as the view's tag.
		if (convertView == null) {
			viewHolder = new ChannelViewHolder2(this);
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.z_item_channel_1, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_label);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChannelViewHolder2) convertView.getTag();
		}
		try {
			JSONObject channelJson = activity.channels
					.getJSONObject(position);
			String channelName = channelJson.getString("name");
			viewHolder.titleView.setText(channelName);
			System.out.println(position);
			// Icons pair with channels by index; a position past the end of channelIcons is
			// caught, and the row keeps whatever icon it had before.
			viewHolder.iconView
					.setImageResource(activity.channelIcons[position]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (position == activity.leftAdapter.getCount() - 1) {
			// Posted 10 ms later rather than run here, so it runs after this bind returns; it is
			// posted again each time the last row is bound again.
			activity.uiHandler.postDelayed(new ChannelScrollRunnable(this), 10L);
		}
		return convertView;
	}
}
