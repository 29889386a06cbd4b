package com.solmevex.news;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solmevex.app.net.BitmapCallback;

final class StoreIconCallback implements BitmapCallback {

    final StoreListAdapter adapter;
    private final String imageUrl;

    StoreIconCallback(StoreListAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onBitmap(Bitmap bitmap, String loadedUrl) {
        // Looks the view up by URL tag. A row already rebound to another URL is left alone, and
        // the bitmap is then dropped.
        ImageView imageView = (ImageView) this.adapter.activity.listView.findViewWithTag(imageUrl);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

}
