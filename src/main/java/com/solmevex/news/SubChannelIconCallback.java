package com.solmevex.news;

import android.graphics.Bitmap;

import com.solmevex.app.net.BitmapCallback;

final class SubChannelIconCallback implements BitmapCallback {

    final SubChannelAdapter adapter;
    private final SubChannelViewHolder holder;

    SubChannelIconCallback(SubChannelAdapter adapter, SubChannelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onBitmap(Bitmap bitmap, String url) {
        // Writes into the holder captured when the row was bound.
        this.holder.iconView.setImageBitmap(bitmap);
    }

}
