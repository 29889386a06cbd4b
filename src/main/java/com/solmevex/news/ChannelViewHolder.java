/*
 * Holds one channel row's label, icon and check image so ChannelAdapter can rebind a recycled row
 * without lookups.
 */
package com.solmevex.news;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 栏目分类Listview项目元素辅助类
 *
 */
final class ChannelViewHolder
{
	final ChannelAdapter adapter;
	/**
	 * 文字
	 */
	TextView label;
	/**
	 * 图标
	 */
	ImageView icon;
	/**
	 * 选择标识
	 */
	ImageView checkButton;

	ChannelViewHolder(ChannelAdapter adapter)
	{
		this.adapter = adapter;
	}
}
