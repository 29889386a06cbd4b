/*
 * Binds SubAddChanelActivity.channels to list rows. Each row shows the channel name, an icon from
 * ImageCache, and a check image chosen by whether ChannelOrder already holds that channel name.
 * The rows get no click handler here.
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

/**
 * 订阅栏目列表控件适配器。
 */
final class SubChannelAdapter extends BaseAdapter {

    final SubAddChanelActivity activity;
    
    SubChannelAdapter(SubAddChanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.channels.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the channel object at position, or null when that entry is not a JSON object.
        JSONObject item = null;
        try {
            item = this.activity.channels.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SubChannelViewHolder holder;
        // Inflate and look up the row's views only when no recycled view is given.
        if (view == null) {
            holder = new SubChannelViewHolder(this);
            view = View.inflate(this.activity.getApplicationContext(),
                    R.layout.list_item_chanel_2, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_label);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            holder.checkView = (ImageView) view.findViewById(R.id.btn_check);
            view.setTag(holder);
        } else {
            holder = (SubChannelViewHolder) view.getTag();
        }
        try {
            JSONObject item = this.activity.channels.getJSONObject(position);
            String title = item.getString("name");
            // Subscribed channels get btn_check_off and the rest get btn_check_on, the same choice
            // SearchResultAdapter makes.
            if (ChannelOrder.getInstance(this.activity.getApplicationContext()).hasChannel(title)) {
                holder.checkView.setImageResource(R.drawable.btn_check_off);
            } else {
                holder.checkView.setImageResource(R.drawable.btn_check_on);
            }
            // Each bind starts a new ImageCache load whose callback writes into this holder while
            // the url tag still names its icon.
            holder.titleView.setText(title);
            holder.iconView.setTag(item.getString("ico"));
            (new ImageCache(this.activity.getApplicationContext())).loadBitmap(
                    item.getString("ico"),
                    new SubChannelIconCallback(this, holder, item.getString("ico")));
        } catch (JSONException e) {
            // A missing name or ico field is printed, and the row keeps whatever its recycled
            // views showed.
            e.printStackTrace();
        }
        return view;
    }

}
