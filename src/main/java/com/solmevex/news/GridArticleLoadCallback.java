/*
 * Fills one home-grid tile from a channel's article data: gives four named channels a pink
 * background, clears the text, shows the channel icon, and stores the data in the activity under
 * its overall grid index when it has entries. It may run twice per load, once for cache and once
 * for the server reply.
 */
package com.solmevex.news;

import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solmevex.app.net.ImageCache;

/**
 * 文章加载完成回调
 *
 */
final class GridArticleLoadCallback implements ArticleCallback
{
	final HomeGridAdapter adapter;
	private final GridViewHolder holder;
	private final View view;
	private final int position;
	private final int page;

	GridArticleLoadCallback(HomeGridAdapter adapter, GridViewHolder holder, View view, int position,
			int page)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.view = view;
		this.position = position;
		this.page = page;
	}

	@Override
	public void onArticlesLoaded(final JSONObject data, boolean updated, long updateTime)
	{
		try
		{
			String channelName = data.getString("name");
			if (channelName.equals("中国电影报") || channelName.equals("福州晚报")
					|| channelName.equals("惠生活杂志综合版") || channelName.equals("闽东日报"))
			{
				view.setBackgroundResource(R.color.pink);
			}

			// 更新ViewHolder的标签
			holder.title.setText("");
			try
			{
				holder.desc.setText("");
			}
			catch (Exception e)
			{
				//对此页面错误忽略
			}
			// 如果有图标则先显示图标
			final String icoUrl = data.getString("ico");
			// 目的是在之后加载图片时，根据此url加载并显示该图片的ImageViw
			holder.icon.setTag(icoUrl);
			// GridIconLoadCallback shows the icon in this holder's ImageView. A bitmap
			// already cached comes back at once and is shown here.
			if (icoUrl != null && !"".equals(icoUrl))
			{
				final ImageCache downloader = new ImageCache(
						adapter.activity.getApplicationContext());
				final Bitmap bitmap = downloader.loadBitmap(icoUrl,
						new GridIconLoadCallback(adapter, icoUrl, holder));
				if (bitmap != null)
				{
					holder.icon.setVisibility(View.VISIBLE);
					holder.icon.setImageBitmap(bitmap);
					holder.desc.setText("");
				}
			}
			// 有文章时暂存数据
			JSONArray entryList = data.getJSONArray("entryList");
			int entryCount = entryList.length();
			if (entryCount != 0)
			{
				// The key counts across pages: page 1, position 3 with 8 items per page gives 11.
				adapter.activity.dataByPosition.put(position + this.page
						* adapter.activity.itemsPerPage, data.toString());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Runs even after a JSONException, so the grid is refreshed on every callback.
		adapter.activity.refreshGrid();
	}
}
