package com.solmevex.news;

import android.graphics.Bitmap;

import com.solmevex.app.net.BitmapCallback;

final class ChannelIconCallback2 implements BitmapCallback {
	final ChannelSelectAdapter adapter;
	private final ChannelSelectViewHolder holder;
	private final String iconUrl;

	ChannelIconCallback2(ChannelSelectAdapter adapter,
			ChannelSelectViewHolder holder, String iconUrl) {
		this.adapter = adapter;
		this.holder = holder;
		this.iconUrl = iconUrl;
	}

	@Override
	public void onBitmap(Bitmap bitmap, String url) {
		// Sets the loaded bitmap on the holder's icon while its url tag still names this icon; a
		// row recycled for another channel meanwhile is left alone.
		if (iconUrl.equals(this.holder.iconView.getTag()))
			this.holder.iconView.setImageBitmap(bitmap);
	}
}
