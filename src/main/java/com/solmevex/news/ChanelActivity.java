/*
 * Shows the subscribed channels from ChannelOrder in a three-column grid, with one extra tile
 * after them that opens the add-channel page. Each tile loads its channel through ArticleLoader,
 * and a tap looks up that tile's stored JSON text in dataByPosition to pass to the article page.
 * pendingLoads counts outstanding loads, and the overridden toggleLoading turns the spinner off
 * only when the count reaches zero. A long press on a channel tile asks for confirmation, and
 * ChanelRemoveDialogListener handles the confirm button.
 */
package com.solmevex.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solmevex.app.net.ImageCache;
import com.solmevex.plug.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道页：已订阅栏目的格子，最后一格为添加栏目
 */
public class ChanelActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/** 栏目格子 */
	GridView gridView;
	/** 已订阅栏目名称（ChannelOrder中的列表） */
	ArrayList channelNames;
	/** 各格子已加载的栏目数据（artList的JSON文本） */
	HashMap dataByPosition = new HashMap();
	ChanelAdapter channelAdapter;
	/** 添加栏目格子打开的界面 */
	private Intent addChannelIntent;
	/** 尚未返回的栏目加载数 */
	private int pendingLoads;

	/**
	 * 加载第position个栏目的文章，完成后填入该格子
	 */
	static void loadChannelItem(ChanelActivity activity, int position, ChanelItemHolder holder) {
		// The grid position indexes ChannelOrder's id list, so the names and ids there must stay
		// in the same order.
		String channelId = (String) ChannelOrder.getInstance(activity.getApplicationContext())
				.getIds().get(position);
		// Incremented before the load starts; each finished load should be matched by one
		// toggleLoading call.
		activity.pendingLoads++;
		activity.showLoading();
		new ArticleLoader(activity.getApplicationContext(), channelId).load(
				new ChanelLoadCallback(activity, holder, position), false);
	}

	/**
	 * 用栏目数据填充格子：名称、最新文章标题，并加载栏目图标
	 */
	static void bindChannelData(ChanelActivity activity, ChanelItemHolder holder, JSONObject data)
			throws JSONException {
		holder.titleView.setText(data.getString("name"));
		JSONArray entryList = data.getJSONArray("entryList");
		if (entryList.length() != 0) {
			// The newest article's title shows under the channel name until an icon replaces it.
			holder.descView.setText(entryList.getJSONObject(0).getString("title"));
		}
		String icoUrl = data.optString("ico");
		// 图标以地址为标记，图片加载完成后据此找到ImageView
		holder.iconView.setTag(icoUrl);
		// The tag was set even for an empty url, which replaces any earlier tag on this view.
		if (!"".equals(icoUrl)) {
			Bitmap bitmap = new ImageCache(activity.getApplicationContext()).loadBitmap(icoUrl,
					new ChanelImageCallback(activity, icoUrl, holder));
			// A bitmap is shown at once only when loadBitmap returns one; otherwise the tile keeps
			// its text for now.
			if (bitmap != null) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageBitmap(bitmap);
				holder.descView.setText("");
			}
		}
	}

	/**
	 * 准备添加栏目格子打开的界面，点击该格子时才打开
	 */
	static void prepareAddChannel(ChanelActivity activity) {
		// Built once and then reused; onItemClick starts it, so this has to run before the add
		// tile can be tapped.
		if (activity.addChannelIntent == null) {
			activity.addChannelIntent = new Intent(activity.getApplicationContext(),
					AddChanelActivity.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的频道");
		channelNames = ChannelOrder.getInstance(getApplicationContext()).getNames();
		gridView = new GridView(this);
		gridView.setNumColumns(3);
		gridView.setSelector(R.drawable.newslist_item_selector);
		channelAdapter = new ChanelAdapter(this);
		gridView.setAdapter(channelAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		setContentView(gridView);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从添加栏目返回时订阅可能已变
		channelAdapter.notifyDataSetChanged();
	}

	/**
	 * 一个栏目加载完成；全部完成后隐藏加载圈
	 */
	@Override
	public void toggleLoading() {
		// The guard keeps the count from going below zero when more calls arrive than loads were
		// started.
		if (pendingLoads > 0) {
			pendingLoads--;
		}
		if (pendingLoads == 0) {
			hideLoading();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The add tile comes right after the last channel, so its position equals the channel
		// count, e.g. 5 when there are five channels.
		if (position == channelNames.size()) {
			startActivity(addChannelIntent);
			return;
		}
		String data = (String) dataByPosition.get(Integer.valueOf(position));
		// A tile whose load has not finished, or has failed, has no stored data.
		if (data == null) {
			Toast.makeText(getApplicationContext(), "暂无栏目列表！", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getApplicationContext(), ArtActivity.class);
		intent.putExtra("data", data);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The add tile, and any position past it, cannot be removed.
		if (position >= channelNames.size()) {
			return false;
		}
		new AlertDialog.Builder(this).setTitle("删除栏目")
				.setMessage("确定删除“" + channelNames.get(position) + "”？")
				.setPositiveButton("确定", new ChanelRemoveDialogListener(this, position))
				.setNegativeButton("取消", null).show();
		return true;
	}
}
