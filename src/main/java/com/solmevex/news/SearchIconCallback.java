package com.solmevex.news;

import android.graphics.Bitmap;

import com.solmevex.app.net.BitmapCallback;

final class SearchIconCallback implements BitmapCallback {

    final SearchResultAdapter adapter;
    private final SearchViewHolder holder;

    SearchIconCallback(SearchResultAdapter adapter, SearchViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onBitmap(Bitmap bitmap, String url) {
        this.holder.iconView.setImageBitmap(bitmap);
    }

}
