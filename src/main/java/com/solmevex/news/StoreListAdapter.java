/*
 * Shows the favorites held on StoreListActivity in reverse array order, last entry first, by
 * mapping row position to index storeCount - 1 - position. Each row shows title, digest and time,
 * plus an icon from ConditionalImageLoader that stays hidden when there is no link or no bitmap is
 * ready yet. Text colors switch between read and unread according to AlreadyShowStore.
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

/**
 * 显示收藏条目适配器。
 * @see StoreListActivity#listView
 */
final class StoreListAdapter extends BaseAdapter {

    final StoreListActivity activity;
    
    StoreListAdapter(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.storeArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry the row at position shows (read from the end, as getView does), or
        // null if it cannot be read.
        JSONObject item = null;
        try {
            // Example: with storeCount 5, position 0 reads index 4 and position 4 reads index 0;
            // this mapping expects storeCount to equal the array length.
            item = this.activity.storeArray.getJSONObject(this.activity.storeCount - 1
                    - position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, in the same row order that getItem uses.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        StoreViewHolder holder;
        // Inflate and look up the child views only for a new row; a recycled row reuses its
        // StoreViewHolder tag.
        if (view == null) {
            holder = new StoreViewHolder(this);
            view = View.inflate(this.activity.getApplicationContext(), R.layout.item_art, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_label);
            holder.digestView = (TextView) view.findViewById(R.id.tv_des);
            holder.timeView = (TextView) view.findViewById(R.id.tv_ut);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else {
            holder = (StoreViewHolder) view.getTag();
        }
        try {
            JSONObject item = this.activity.storeArray.getJSONObject(this.activity.storeCount - 1
                    - position);
            holder.titleView.setText(item.getString("title"));
            holder.digestView.setText(item.getString("digest"));
            holder.timeView.setText(item.getString("ptime"));
            String iconLink = item.getString("ico");
            // The URL tag tells StoreIconCallback whether this icon view still shows the URL when an
            // asynchronous load finishes.
            holder.iconView.setTag(iconLink);
            // A null or empty link skips the load and hides the icon.
            if (iconLink != null && !"".equals(iconLink)) {
                Bitmap bitmap = (new ConditionalImageLoader(
                        this.activity.getApplicationContext())).loadBitmap(iconLink,
                        new StoreIconCallback(this, iconLink, holder.iconView));
                // A bitmap returned at once is shown; otherwise the icon stays hidden until
                // StoreIconCallback, if it is called for this URL, makes it visible.
                if (bitmap != null) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageBitmap(bitmap);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            
            String docId = item.getString("docid");
            // Each branch sets both colors, so a recycled row never keeps the previous entry's
            // read state.
            if (AlreadyShowStore.isAlreadyShown(this.activity.getApplicationContext(), docId)) {
                holder.titleView.setTextColor(Color.parseColor("#ffbbbbbb"));
                holder.digestView.setTextColor(Color.parseColor("#ffbbbbbb"));
            } else {
                // 未读条目的显示样式
                holder.titleView.setTextColor(Color.BLACK);
                holder.digestView.setTextColor(Color.parseColor("#ff3a3a3a"));
            }
        } catch (JSONException e) {
            // A missing field stops the bind partway, and the row's remaining views keep what they
            // showed before.
            e.printStackTrace();
        }
        return view;
    }

}
