/*
 * Puts a loaded bitmap into a TextContentActivity image view, then, through ImageOpenListener,
 * makes the view open the image at its loaded url when tapped.
 */
package com.solmevex.news;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solmevex.app.net.BitmapCallback;

final class ContentImageCallback implements BitmapCallback {
	final TextContentActivity activity;
	private final ImageView imageView;

	ContentImageCallback(TextContentActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onBitmap(Bitmap bitmap, String url) {
		this.imageView.setImageBitmap(bitmap);
		this.imageView.setOnClickListener(new ImageOpenListener(this, url));
	}
}
