/*
 * Shows a downloaded icon in the ImageView of the tile that asked for it and clears that tile's
 * description; the bitmap goes to this holder whatever url comes with it.
 */
package com.solmevex.news;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.solmevex.app.net.BitmapCallback;

/**
 * 文章列表图标加载完成回调
 *
 */
final class GridIconLoadCallback implements BitmapCallback
{
	final HomeGridAdapter adapter;
	private final String iconUrl;
	private final GridViewHolder holder;

	GridIconLoadCallback(HomeGridAdapter adapter, String iconUrl, GridViewHolder holder)
	{
		this.adapter = adapter;
		this.iconUrl = iconUrl;
		this.holder = holder;
	}

	@Override
	public void onBitmap(Bitmap bitmap, String url)
	{
		// 本格的ImageView（按图标地址查找只会找到同一图标的第一格）
		ImageView iv = holder.icon;
		if (iv != null)
		{
			iv.setVisibility(View.VISIBLE);
			iv.setImageBitmap(bitmap);
			holder.desc.setText("");
		}
	}
}
