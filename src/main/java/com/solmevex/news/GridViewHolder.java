/*
 * Holds one grid tile's title, icon and description views for the article callbacks to fill.
 */
package com.solmevex.news;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文章展示的GridView辅助类
 * 
 */
final class GridViewHolder
{
	final HomeGridAdapter adapter;
	TextView title;
	/**
	 * 文章图
	 */
	ImageView icon;
	/**
	 * 描述
	 */
	TextView desc;

	GridViewHolder(HomeGridAdapter adapter)
	{
		this.adapter = adapter;
	}
}
