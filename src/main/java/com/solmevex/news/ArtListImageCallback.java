package com.solmevex.news;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solmevex.app.net.BitmapCallback;

final class ArtListImageCallback implements BitmapCallback {
	ArtListImageCallback(ArtListAdapter adapter, String url, ImageView imageView) {
		this.adapter = adapter;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public final void onBitmap(Bitmap bitmap, String imageUrl) {
		// This row's own icon view, while its URL tag still says this URL: a row recycled for
		// another URL is left alone. (A lookup by tag would find only the first row with the URL.)
		if (this.url.equals(imageView.getTag())) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
		}
	}

	final ArtListAdapter adapter;
	private final String url;
	private final ImageView imageView;
}
