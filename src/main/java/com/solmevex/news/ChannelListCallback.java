/*
 * Parses the channel list reply, takes the children of the channel named 精品推荐 as the activity's
 * channel array, then has the activity build its list view.
 */
package com.solmevex.news;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solmevex.net.ResultCallback;

/**
 * 栏目列表
 *
 */
final class ChannelListCallback implements ResultCallback
{
	final FirstAddChanelActivity activity;

	ChannelListCallback(FirstAddChanelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onJson(JSONObject json)
	{
		// Json数据解析过程
		try
		{
			JSONObject channelList = json.getJSONObject("channelList");
			JSONArray array = channelList.getJSONArray("channels");
			for (int i = 0; i < array.length(); i++)
			{
				String channelName = array.getJSONObject(i).getString("name");
				// If several channels match, the last one wins; if none does, activity.channels
				// keeps its earlier value.
				if (channelName.equals("精品推荐"))
				{
					activity.channels = array.getJSONObject(i).getJSONArray("childs");
				}
			}

			Log.i("data", activity.channels.toString());
			activity.setupListView();
		}
		catch (JSONException e)
		{
			// Json解析异常
			e.printStackTrace();
		}
	}

	@Override
	public void onBytes(byte[] data)
	{
	}
}
