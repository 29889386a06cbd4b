package com.solmevex.news;

import android.graphics.Bitmap;

import com.solmevex.app.net.BitmapCallback;

final class ChannelIconCallback2 implements BitmapCallback {
	final ChannelSelectAdapter adapter;
	private final ChannelSelectViewHolder holder;

	ChannelIconCallback2(ChannelSelectAdapter adapter,
			ChannelSelectViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onBitmap(Bitmap bitmap, String url) {
		// Sets the loaded bitmap on the icon of the holder captured when the load began.
		this.holder.iconView.setImageBitmap(bitmap);
	}
}
