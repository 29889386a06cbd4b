/*
 * Feeds FirstAddChanelActivity's channels JSON array to a list, one row per channel object,
 * reusing recycled rows through a ChannelViewHolder kept in the view tag. Each bind sets the
 * channel name, picks the check image by whether ChannelOrder already holds that name, and starts
 * an icon load whose ChannelIconCallback writes into the same holder.
 */
package com.solmevex.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.solmevex.app.net.ImageCache;

/**
 * 栏目分类Listview适配器
 *
 */
final class ChannelAdapter extends BaseAdapter
{
	final FirstAddChanelActivity activity;

	ChannelAdapter(FirstAddChanelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return activity.channels.length();
	}

	@Override
	public Object getItem(int position)
	{
		JSONObject object = null;
		try
		{
			object = activity.channels.getJSONObject(position);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Null when the position does not hold an object in the array; the JSONException is only
		// logged.
		return object;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChannelViewHolder holder = null;

		if (convertView == null)
		{
			// 使用辅助类保存条目中的控件
			holder = new ChannelViewHolder(this);
			// 加载条目布局
			convertView = View
					.inflate(activity.getApplicationContext(), R.layout.list_item_chanel_2, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.checkButton = (ImageView) convertView.findViewById(R.id.btn_check);
			// 将辅助类存储到convertView
			convertView.setTag(holder);
		}
		else
		{
			// 重复利用上次加载的条目控件
			holder = (ChannelViewHolder) convertView.getTag();
		}

		try
		{
			final JSONObject item = activity.channels.getJSONObject(position);
			final String label = item.getString("name");
			// Channels already in the saved order get btn_check_off and the rest btn_check_on; the
			// lookup is by name, not by id.
			if (ChannelOrder.getInstance(activity.getApplicationContext()).hasChannel(label))
			{
				holder.checkButton.setImageResource(R.drawable.btn_check_off);
			}
			else
			{
				holder.checkButton.setImageResource(R.drawable.btn_check_on);
			}
			holder.label.setText(label);

			// A new ImageCache is built for every bind.
			final ImageCache downloader = new ImageCache(activity.getApplicationContext());
			// The icon arrives later through the callback and is set on this row's holder while
			// the url tag still names it.
			holder.icon.setTag(item.getString("ico"));
			downloader.loadBitmap(item.getString("ico"),
					new ChannelIconCallback(this, holder, item.getString("ico")));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return convertView;
	}
}
