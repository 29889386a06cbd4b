/*
 * Caches one search-result row's title, icon and check views, so SearchResultAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.solmevex.news;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 检索结果列表的视图持有者。
 * @see SearchResultAdapter#getView(int, android.view.View, android.view.ViewGroup)
 */
final class SearchViewHolder {

    TextView titleView;
    ImageView iconView;
    ImageView checkView;
    
    final SearchResultAdapter adapter;
    
    SearchViewHolder(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }
    
}
