package com.solmevex.news;

import android.graphics.Bitmap;

import com.solmevex.app.net.BitmapCallback;

/**
 * 加载栏目图标
 *
 */
final class ChannelIconCallback implements BitmapCallback
{
	final ChannelAdapter adapter;
	private final ChannelViewHolder holder;
	private final String iconUrl;

	ChannelIconCallback(ChannelAdapter adapter, ChannelViewHolder holder, String iconUrl)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.iconUrl = iconUrl;
	}

	@Override
	public void onBitmap(Bitmap bitmap, String url)
	{
		// Sets the bitmap on the holder while its url tag still names this icon; a row recycled
		// for another channel meanwhile is left alone.
		if (iconUrl.equals(holder.icon.getTag()))
			holder.icon.setImageBitmap(bitmap);
	}
}
