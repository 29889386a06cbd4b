package com.solmevex.news;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solmevex.app.net.BitmapCallback;

final class ArtListImageCallback implements BitmapCallback {
	ArtListImageCallback(ArtListAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public final void onBitmap(Bitmap bitmap, String imageUrl) {
		// Looks the view up by URL tag rather than holding it, because the row may have been
		// recycled. null means no visible row wants this URL now.
		ImageView imageView = (ImageView) this.adapter.activity.listView.findViewWithTag(this.url);
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		}
	}

	final ArtListAdapter adapter;
	private final String url;
}
