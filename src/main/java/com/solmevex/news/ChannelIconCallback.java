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

	ChannelIconCallback(ChannelAdapter adapter, ChannelViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onBitmap(Bitmap bitmap, String url)
	{
		// Sets the bitmap on the holder captured at bind time; url is not used.
		holder.icon.setImageBitmap(bitmap);
	}
}
