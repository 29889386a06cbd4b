package com.solmevex.news;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solmevex.app.net.BitmapCallback;

final class ChanelImageCallback implements BitmapCallback {
	ChanelImageCallback(ChanelActivity activity,
			String url, ChanelItemHolder holder) {
		this.activity = activity;
		this.url = url;
		this.holder = holder;
	}

	@Override
	public final void onBitmap(Bitmap bitmap, String imageUrl) {
		// This tile's own icon (a lookup by URL tag finds only the first tile with that icon). The
		// description is cleared once the image is shown.
		ImageView imageView = this.holder.iconView;
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageBitmap(bitmap);
			this.holder.descView.setText("");
		}
	}

	final ChanelActivity activity;
	private final String url;
	private final ChanelItemHolder holder;
}
