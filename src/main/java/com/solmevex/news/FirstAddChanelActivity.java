/*
 * Lets a first-time user pick channels from a recommended list requested as "channelList" and
 * cached for up to a day. The list view is wired only once setupListView is called after the
 * response arrives, so channels and channelAdapter stay null until then. Tapping an item toggles
 * its subscription in ChannelOrder, which is saved when the page stops. The action-bar button
 * moves on to the add-channel page.
 */
package com.solmevex.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmevex.net.RequestBuilder;
import com.solmevex.plug.BaseActivity;
import com.solmevex.widgets.ActionBar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首次添加栏目：列出“精品推荐”的子栏目供订阅，之后进入添加栏目界面
 *
 */
public class FirstAddChanelActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	/** 精品推荐的子栏目 */
	JSONArray channels;
	private ListView channelList;
	private ChannelAdapter channelAdapter;

	/**
	 * 栏目数据到达后显示列表
	 */
	final void setupListView()
	{
		hideLoading();
		channelAdapter = new ChannelAdapter(this);
		channelList.setAdapter(channelAdapter);
		channelList.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("精品推荐");
		setContentView(R.layout.layout_addchanel);
		channelList = (ListView) findViewById(R.id.lv_channel);
		// 进入添加栏目界面
		getCustomActionBar().addAction(new ActionBar.ButtonAction(
				new OpenAddChannelListener(this), R.drawable.icon_finish, "下一步"));

		showLoading();
		// 24 * 60 * 60 * 1000 ms is one day; a repeat visit within that time reads the cached
		// response.
		sendRequest(new RequestBuilder(getApplicationContext(), "channelList"),
				24 * 60 * 60 * 1000L, new ChannelListCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			JSONObject data = channels.getJSONObject(position);
			String name = data.getString("name");
			// 按名称切换订阅：已订阅则移除，否则加入
			if (ChannelOrder.getInstance(getApplicationContext()).hasChannel(name))
			{
				ChannelOrder.getInstance(getApplicationContext()).removeChannel(name);
			}
			else
			{
				ChannelOrder.getInstance(getApplicationContext()).addChannel(name, data.getString("id"));
			}
			channelAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			// A missing name or id makes the tap do nothing beyond this log line.
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop()
	{
		// 保存订阅
		ChannelOrder.getInstance(getApplicationContext()).save();
		super.onStop();
	}
}
