package com.solmevex.news;

import android.graphics.Bitmap;

import com.solmevex.app.net.BitmapCallback;

final class SubChannelIconCallback implements BitmapCallback {

    final SubChannelAdapter adapter;
    private final SubChannelViewHolder holder;
    private final String iconUrl;

    SubChannelIconCallback(SubChannelAdapter adapter, SubChannelViewHolder holder,
            String iconUrl) {
        this.adapter = adapter;
        this.holder = holder;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onBitmap(Bitmap bitmap, String url) {
        // Writes into the holder captured when the row was bound, while its url tag still names
        // this icon.
        if (iconUrl.equals(this.holder.iconView.getTag()))
            this.holder.iconView.setImageBitmap(bitmap);
    }

}
