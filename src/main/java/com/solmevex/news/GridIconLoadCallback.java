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
		// 根据标记的图标地址找到对应的ImageView
		ImageView iv = (ImageView) adapter.activity.scrollLayout.findViewWithTag(iconUrl);
		if (iv != null)
		{
			iv.setVisibility(View.VISIBLE);
			iv.setImageBitmap(bitmap);
			holder.desc.setText("");
		}
	}
}
