/*
 * Toggles one child channel in the saved ChannelOrder when its check button is tapped, and swaps
 * the button's drawable to match the new state.
 */
package com.solmevex.news;

import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

final class ChannelCheckListener implements View.OnClickListener {
	final ChannelSelectAdapter adapter;
	private final int position;

	ChannelCheckListener(ChannelSelectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String channelName;
		String channelId;
		ImageView btnCheck;
		try {
			JSONObject channelJson = adapter.activity.childChannels
					.getJSONObject(position);
			channelName = channelJson.getString("name");
			channelId = channelJson.getString("id");
			// The button is found by the Integer position tag the adapter sets; if that row is off
			// screen the lookup gives null and nothing changes, not even the order.
			btnCheck = (ImageView) adapter.activity.rightList
					.findViewWithTag(position);
			if (btnCheck != null) {
				// Channels are matched by name; the drawables mirror the adapter, so a channel in
				// the order shows btn_check_off and one outside it shows btn_check_on.
				if (ChannelOrder.getInstance(
						adapter.activity
								.getApplicationContext())
						.hasChannel(channelName)) {
					ChannelOrder.getInstance(
							adapter.activity.getApplicationContext())
							.removeChannel(channelName);
					btnCheck.setImageResource(R.drawable.btn_check_on);
				} else {
					ChannelOrder.getInstance(
							adapter.activity.getApplicationContext())
							.addChannel(channelName, channelId);
					btnCheck
							.setImageResource(R.drawable.btn_check_off);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
