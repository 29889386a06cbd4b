/*
 * Grid adapter for the activity's channel names, plus one trailing add tile. Each channel cell
 * starts with a placeholder thumbnail and asks the activity to load that channel's data into the
 * cell's holder. The add tile calls prepareAddChannel.
 */
package com.solmevex.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ChanelAdapter extends BaseAdapter {
	ChanelAdapter(ChanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// One slot beyond the names is the add tile. For example, 3 names give 4 cells: positions
		// 0 to 2 are channels and 3 is the add tile.
		return 1 + this.activity.channelNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.channelNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Inflates a fresh view on every call and ignores convertView, so each holder, and any
		// async callback given it, belongs to exactly one cell.
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.item_chanel, null);
		ChanelItemHolder holder = new ChanelItemHolder(this);
		holder.titleView = ((TextView) view
				.findViewById(R.id.tv_label));
		holder.iconView = ((ImageView) view
				.findViewById(R.id.iv_icon));
		holder.descView = ((TextView) view
				.findViewById(R.id.tv_desc));
		// The position equal to the name count is the add tile.
		if (position == this.activity.channelNames.size()) {
			holder.iconView.setImageResource(R.drawable.add_section);
			holder.titleView.setText("");
			ChanelActivity.prepareAddChannel(this.activity);
		} else {
			// A placeholder image and an empty title are set first, so a failure below still
			// leaves a blank cell.
			holder.iconView
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.iconView.setImageResource(R.drawable.thumbnail);
			holder.titleView.setText("");
			try {
				holder.titleView.setText((CharSequence) this.activity.channelNames
						.get(position));
				// Hands the holder to the activity so its load callback can bind data into this
				// cell later.
				ChanelActivity.loadChannelItem(this.activity, position, holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	final ChanelActivity activity;
}
