/*
 * Feeds the right-hand list of child channels. Each row shows a name, an icon loaded in the
 * background and a check button that reflects whether the channel is in the saved ChannelOrder.
 * Tapping the button goes through ChannelCheckListener, which finds the button again by the
 * position tag set here.
 */
package com.solmevex.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevex.app.net.ImageCache;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelSelectAdapter extends BaseAdapter {
	final AddChanelActivity activity;

	ChannelSelectAdapter(AddChanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.childChannels.length();
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelSelectViewHolder viewHolder;
		// New rows are inflated once and cached in a ChannelSelectViewHolder kept as the row's
		// tag.
		if (convertView == null) {
			viewHolder = new ChannelSelectViewHolder(this);
			convertView = View.inflate(
					activity.getApplicationContext(),
					R.layout.z_item_channel_2, null);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.tv_label);
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.checkView = (ImageView) convertView
					.findViewById(R.id.btn_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChannelSelectViewHolder) convertView
					.getTag();
		}
		try {
			JSONObject channelJson = activity.childChannels
					.getJSONObject(position);
			String channelName = channelJson.getString("name");
			// Membership is looked up by name; saved channels show btn_check_off and the rest show
			// btn_check_on.
			if (ChannelOrder
					.getInstance(activity.getApplicationContext())
					.hasChannel(channelName)) {
				viewHolder.checkView
						.setImageResource(R.drawable.btn_check_off);
			} else {
				viewHolder.checkView
						.setImageResource(R.drawable.btn_check_on);
			}
			viewHolder.checkView.setTag(position);
			// A new listener on each bind carries the current position, so a recycled row never
			// toggles the channel it showed before.
			viewHolder.checkView
					.setOnClickListener(new ChannelCheckListener(this, position));
			viewHolder.titleView.setText(channelName);
			ImageCache imageCache = new ImageCache(
					activity.getApplicationContext());
			// The icon arrives asynchronously; the url tag tells whether the row still shows it.
			viewHolder.iconView.setTag(channelJson.getString("ico"));
			// The bitmap goes to ChannelIconCallback2, which sets it only while the tag still
			// names this url; a missing "ico" key throws at the tag line and leaves the old tag
			// and icon.
			imageCache.loadBitmap(channelJson.getString("ico"),
					new ChannelIconCallback2(this, viewHolder, channelJson.getString("ico")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
