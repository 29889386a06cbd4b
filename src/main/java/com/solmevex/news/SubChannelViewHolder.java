/*
 * Caches a subscription row's title, icon and check views, so SubChannelAdapter can rebind a
 * recycled row without finding them again.
 */
package com.solmevex.news;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 订阅栏目的视图持有者。
 * @see SubChannelAdapter#getView(int, android.view.View, android.view.ViewGroup)
 */
final class SubChannelViewHolder {

    TextView titleView;
    ImageView iconView;
    ImageView checkView;

    final SubChannelAdapter adapter;
    
    SubChannelViewHolder(SubChannelAdapter adapter) {
        this.adapter = adapter;
    }

}
