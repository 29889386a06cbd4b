/*
 * Binds the activity's shared entries JSON array to list rows. Each row shows the title, digest,
 * ptime and an icon loaded through ConditionalImageLoader; entries that AlreadyShowStore reports
 * as shown are greyed. Rows are reused through the ArtListItemHolder kept as the view's tag. Other
 * callbacks refresh the list by replacing or appending to activity.entries and then calling
 * notifyDataSetChanged.
 */
package com.solmevex.news;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class ArtListAdapter extends BaseAdapter {
	ArtListAdapter(ArtListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Reads the activity's field on every call, so an entries array swapped in by the refresh
		// callback takes effect without a new adapter.
		return this.activity.entries.length();
	}

	@Override
	public final Object getItem(int position) {
		try {
			return this.activity.entries
					.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An index that is out of range or not an object is logged and returns null.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ArtListItemHolder holder;
		View view;
		// A new row inflates the layout and caches its four child views in a holder, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			holder = new ArtListItemHolder(this);
			view = View.inflate(this.activity.getApplicationContext(), R.layout.item_art, null);
			holder.titleView = ((TextView) view
					.findViewById(R.id.tv_label));
			holder.descView = ((TextView) view
					.findViewById(R.id.tv_des));
			holder.timeView = ((TextView) view
					.findViewById(R.id.tv_ut));
			holder.iconView = ((ImageView) view
					.findViewById(R.id.iv_icon));
			view.setTag(holder);
		} else {
			holder = (ArtListItemHolder) convertView.getTag();
			view = convertView;
		}
		try {
			JSONObject item = this.activity.entries
					.getJSONObject(position);
			holder.titleView
					.setText(item.getString("title"));
			holder.descView.setText(item
					.getString("digest"));
			holder.timeView.setText(item
					.getString("ptime"));
			String icon = item.getString("ico");
			// Tagging the icon view with its URL lets the async callback tell whether the view still
			// shows this URL. A recycled row gets the new URL as its tag.
			holder.iconView.setTag(icon);
			// An empty icon string hides the icon and sends no request.
			if ((icon != null) && (!"".equals(icon))) {
				Bitmap bitmap = new ConditionalImageLoader(
						this.activity.getApplicationContext()).loadBitmap(icon,
						new ArtListImageCallback(this, icon, holder.iconView));
				// A non-null result is a bitmap available at once. On null the icon stays hidden
				// until the callback above delivers a bitmap for this URL and shows it.
				if (bitmap != null) {
					holder.iconView.setVisibility(View.VISIBLE);
					holder.iconView.setImageBitmap(bitmap);
				} else {
					holder.iconView.setVisibility(View.GONE);
				}
			} else {
				holder.iconView.setVisibility(View.GONE);
			}
			// Both branches set colours because a recycled row may still carry the grey of an
			// entry read earlier.
			if (AlreadyShowStore.isAlreadyShown(this.activity
					.getApplicationContext(),
					item.getString("docid"))) {
				holder.titleView.setTextColor(Color
						.parseColor("#ffbbbbbb"));
				holder.descView.setTextColor(Color
						.parseColor("#ffbbbbbb"));
			} else {
				holder.titleView.setTextColor(Color.BLACK);
				holder.descView.setTextColor(Color
						.parseColor("#ff3a3a3a"));
			}
		} catch (JSONException e) {
			// A missing key stops binding at that field, so later fields keep whatever the reused
			// row showed before.
			e.printStackTrace();
		}
		return view;
	}

	final ArtListActivity activity;
}
