/*
 * Serves one page of the home grid: the constructor copies that page's slice of channel names and
 * ids, and each getView either shows the add tile or starts an ArticleLoader for the channel,
 * which fills the tile through GridArticleLoadCallback.
 */
package com.solmevex.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章展示的Grid适配器
 *
 */
final class HomeGridAdapter extends BaseAdapter
{
	final HomeActivity activity;
	/**
	 * 栏目名称集合
	 */
	private ArrayList names;
	/**
	 * 栏目ID集合
	 */
	private ArrayList ids;
	private Context context;
	/**
	 * GridView页数
	 */
	private int page;

	public HomeGridAdapter(HomeActivity homeActivity, Context context, List names, List ids, int page)
	{
		this.activity = homeActivity;
		this.context = context;
		this.page = page;
		this.names = new ArrayList();
		this.ids = new ArrayList();
		// 每页中的item的数量
		int perPageCount = homeActivity.itemsPerPage;
		// 获取第page界面的起点
		int start = page * perPageCount;
		// 获取第page界面的终点
		int end = start + perPageCount;
		// 添加每页的栏目数据
		for (; start < names.size(); start++)
		{
			// Example: 8 items per page, page 2, 20 names: start 16, end 24, so indices 16 to 19
			// give four tiles.
			if (start >= end)
				break;// item的数量不大于8
			this.names.add((String) names.get(start));
			this.ids.add((String) ids.get(start));
		}
	}

	@Override
	public int getCount()
	{
		return names.size();
	}

	@Override
	public Object getItem(int position)
	{
		return names.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// 每次重新加载条目布局
		convertView = View.inflate(activity.getApplicationContext(), R.layout.item_chanel, null);
		// Each call inflates a new layout and holder, so a callback still pending from an earlier
		// call writes into views no longer returned.
		GridViewHolder viewHolder = new GridViewHolder(this);
		viewHolder.title = (TextView) convertView.findViewById(R.id.tv_label);
		viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
		viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		viewHolder.title.setText("");
		try
		{
			// 判断是否为“添加”，是则处理为 添加项
			if (((String) names.get(position)).equals("none"))
			{
				// A name of none marks the add tile; the activity is told once it is drawn.
				viewHolder.icon.setImageResource(R.drawable.add_section);
				viewHolder.title.setText("");
				HomeActivity.markAddTileLoaded(activity);
			}
			else
			{
				try
				{
					final String channelId = (String) ids.get(position);
					final ArticleLoader loader = new ArticleLoader(
							activity.getApplicationContext(), channelId);
					// activity.loading is passed as the forced-reload flag, which skips the cached
					// callback and the expiry check.
					loader.load(new GridArticleLoadCallback(this, viewHolder,
							convertView, position, this.page), activity.loading);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
}
