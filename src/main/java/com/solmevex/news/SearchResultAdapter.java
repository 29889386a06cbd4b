/*
 * Binds SearchActivity.resultArray to list rows. Each row shows the channel name, an icon loaded
 * through ImageCache, and a check image that reflects whether ChannelOrder already holds the
 * channel. SubscribeClickListener toggles that state.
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

final class SearchResultAdapter extends BaseAdapter {

    final SearchActivity activity;
    
    SearchResultAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return this.activity.resultArray.length();
    }
    
    public Object getItem(int position) {
        // Returns the position itself, not the JSON entry; callers read resultArray directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SearchViewHolder holder;
        // A new row is inflated only when no recycled view is given; its views are found once and
        // kept in a SearchViewHolder set as the row's tag.
        if (view == null) {
            holder = new SearchViewHolder(this);
            view = View.inflate(this.activity.getApplicationContext(),
                    R.layout.z_item_channel_2, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_label);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            holder.checkView = (ImageView) view.findViewById(R.id.btn_check);
            view.setTag(holder);
        } else {
            holder = (SearchViewHolder) view.getTag();
        }
        try {
            JSONObject channel = this.activity.resultArray.getJSONObject(position);
            String channelName = channel.getString("name");
            if (ChannelOrder.getInstance(this.activity.getApplicationContext())
                    .hasChannel(channelName)) {
                holder.checkView.setImageResource(R.drawable.btn_check_off);
            } else {
                holder.checkView.setImageResource(R.drawable.btn_check_on);
            }
            // This Integer position tag is how SubscribeClickListener finds the check view again
            // with findViewWithTag.
            holder.checkView.setTag(Integer.valueOf(position));
            holder.checkView.setOnClickListener(new SubscribeClickListener(this, position));
            holder.titleView.setText(channelName);
            // The icon view is tagged with its URL before the load starts, so SearchIconCallback
            // can ignore a late result for a row that has since been recycled.
            holder.iconView.setTag(channel.getString("ico"));
            (new ImageCache(
                    this.activity.getApplicationContext())).loadBitmap(channel.getString("ico"),
                    new SearchIconCallback(this, holder, channel.getString("ico")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

}
