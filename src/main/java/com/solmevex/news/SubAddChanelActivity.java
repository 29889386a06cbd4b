/*
 * Lists the child channels of one channel, which arrives as JSON text in the "data" extra, and
 * turns each tapped child on or off in the ChannelOrder singleton. The changed order is saved when
 * the screen stops.
 */
package com.solmevex.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmevex.plug.BaseActivity;
import com.solmevex.widgets.ActionBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子频道列表
 */
public class SubAddChanelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** 子频道列表框 */
	private ListView channelList;
	/** 子频道列表数据 */
	JSONArray channels;
	/** 子频道列表适配器 */
	private SubChannelAdapter channelAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getCustomActionBar();
		Intent intent = new Intent(getApplicationContext(), ChanelActivity.class);
		/* 回到频道页 */
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		actionBar.addAction(new ActionBar.IntentAction(getApplicationContext(), intent, R.drawable.icon_finish, "完成"));

		String text = getIntent().getStringExtra("data");
		// Without the extra there is nothing to list, so the screen closes.
		if (null == text) {
			finish();
			return;
		}
		try {
			// If the "name" key is missing, the error is printed and the title stays unchanged,
			// but the list is still built.
			setTitle(new JSONObject(text).getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// A missing "childs" array ends in finish() before setContentView runs.
			channels = new JSONObject(text).getJSONArray("childs");
			setContentView(R.layout.layout_addchanel);

			channelList = (ListView) findViewById(R.id.lv_channel);
			channelAdapter = new SubChannelAdapter(this);
			channelList.setAdapter(channelAdapter);
			channelList.setOnItemClickListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// position indexes channels directly, so this relies on the adapter listing rows in
			// the array's order.
			JSONObject data = channels.getJSONObject(position);
			String name = data.getString("name");
			String cid = data.getString("id");
			// Tapping a channel that is present removes it, and tapping an absent one adds it
			// under its name and id.
			if (ChannelOrder.getInstance(getApplicationContext()).hasChannel(name)) {
				ChannelOrder.getInstance(getApplicationContext()).removeChannel(name);
			} else {
				ChannelOrder.getInstance(getApplicationContext()).addChannel(name, cid);
			}
			// The rows are rebound after each toggle.
			channelAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		// Saving here persists every toggle made on this screen.
		ChannelOrder.getInstance(getApplicationContext()).save();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
