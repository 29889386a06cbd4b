/*
 * Receives an asynchronously loaded channel icon for a search-result row. It shows the icon only
 * if the row's icon view, which may have been reused for another channel, still carries this URL
 * as its tag.
 */
package com.solmevex.news;

import android.graphics.Bitmap;

import com.solmevex.app.net.BitmapCallback;

final class SearchIconCallback implements BitmapCallback {

    final SearchResultAdapter adapter;
    private final SearchViewHolder holder;
    private final String iconUrl;

    SearchIconCallback(SearchResultAdapter adapter, SearchViewHolder holder, String iconUrl) {
        this.adapter = adapter;
        this.holder = holder;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onBitmap(Bitmap bitmap, String url) {
        // Only while the row's url tag still names this icon.
        if (iconUrl.equals(this.holder.iconView.getTag()))
            this.holder.iconView.setImageBitmap(bitmap);
    }

}
