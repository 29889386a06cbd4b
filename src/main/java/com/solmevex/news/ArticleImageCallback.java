/*
 * Fills an article image view once its bitmap loads, and only then attaches a click handler that
 * opens the image at the url it was loaded from.
 */
package com.solmevex.news;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solmevex.app.net.BitmapCallback;

final class ArticleImageCallback implements BitmapCallback {
	final ArticleDataCallback parent;
	private final ImageView imageView;

	ArticleImageCallback(ArticleDataCallback parent, ImageView imageView) {
		this.parent = parent;
		this.imageView = imageView;
	}

	@Override
	public void onBitmap(Bitmap bitmap, String url) {
		this.imageView.setImageBitmap(bitmap);
		this.imageView.setOnClickListener(new ImageClickListener(this, url));
	}
}
