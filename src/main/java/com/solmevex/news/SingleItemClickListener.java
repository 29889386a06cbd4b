/*
 * Passes every click to an ItemClickListener built with highlighted set to false, so half-width
 * rows always grey their title and open Text at their own index.
 */
package com.solmevex.news;

import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * 半宽条目的点击：与非高亮的整宽条目相同（标记已读，标题变灰，打开Text并定位到该条目）。
 */
final class SingleItemClickListener implements View.OnClickListener {

    private final ItemClickListener listener;

    SingleItemClickListener(ArtActivity activity, JSONObject entry,
            RelativeLayout itemLayout, int index) {
        this.listener = new ItemClickListener(activity, entry, false, itemLayout, index);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

}
