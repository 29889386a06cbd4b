package com.solmevex.news;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solmevex.app.net.BitmapCallback;

final class StoreIconCallback implements BitmapCallback {

    final StoreListAdapter adapter;
    private final String imageUrl;
    private final ImageView imageView;

    StoreIconCallback(StoreListAdapter adapter, String imageUrl, ImageView imageView) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public void onBitmap(Bitmap bitmap, String loadedUrl) {
        // This row's own icon view, while its URL tag still says this URL. A row already rebound
        // to another URL is left alone, and the bitmap is then dropped.
        if (imageUrl.equals(imageView.getTag())) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

}
