/*
 * Caches a favorite row's title, digest, time and icon views; StoreListAdapter fills them once
 * when the row is inflated and reuses them when the row is recycled.
 */
package com.solmevex.news;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 收藏条目的视图持有者。
 * @see StoreListAdapter#getView(int, android.view.View, android.view.ViewGroup)
 */
final class StoreViewHolder {

    TextView titleView;
    TextView digestView;
    TextView timeView;
    ImageView iconView;

    final StoreListAdapter adapter;
    
    StoreViewHolder(StoreListAdapter adapter) {
        this.adapter = adapter;
    }

}
