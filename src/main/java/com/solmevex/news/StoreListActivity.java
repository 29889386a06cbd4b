/*
 * Lists stored articles newest first and lets the user open, share or delete them. storeArray and
 * storeCount are read together from StoreHelper. Every row position p maps to array index
 * storeCount - 1 - p, so the two must be refreshed together. Deleting writes a rebuilt array to
 * the "store" preferences and reloads the list. onResume also reloads, so changes made elsewhere
 * appear when the screen comes back.
 */
package com.solmevex.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmevex.plug.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏夹列表页
 */
public class StoreListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	JSONArray storeArray;
	ListView listView;
	private StoreListAdapter adapter;
	/**
	 * Cached length of storeArray, used by the reversed position mapping; it goes stale if
	 * storeArray changes without it.
	 */
	int storeCount;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		switch (item.getItemId()) {
		case R.id.menu_store:
			// 从收藏夹中删除此资讯
			Context context = this.getApplicationContext();
			// For example, with 5 stored articles row 0 is index 4 and row 4 is index 0.
			int del = storeCount - 1 - info.position;
			// The deletion works on a fresh read rather than on storeArray, then saves every entry
			// except index del.
			JSONArray raw = StoreHelper.getStoredArticles(context);
			JSONArray arr = new JSONArray();
			int len = raw.length();
			for (int i = 0; i < len; i++) {
				// This drops the stored entry that the pressed row shows (rows read from the end).
				if (i == del) {
					continue;
				}
				try {
					arr.put(raw.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSONException stops the copy, and only the entries copied up to then are
					// saved.
					break;
				}
			}
			// 保存
			context.getSharedPreferences("store", Context.MODE_PRIVATE)
					.edit().putString("store", arr.toString()).commit();
			// 重新读取数据
			refreshStores();
			break;
		case R.id.menu_share:
			// 分享此资讯
			try {
				// Any failure while sharing is silently ignored.
				StoreHelper.shareArticle(this, storeArray.getJSONObject(storeCount - 1 - info.position));
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is built in code and used as the whole content view instead of a layout.
		listView = new ListView(getApplicationContext());
		listView.setCacheColorHint(0);//拖动时背景颜色
		setContentView(listView);
		setTitle("收藏夹");
		addActionButton(R.drawable.icon_home, "刷新", new StoreRefreshClickListener(this));
		try {
			//获取JSON数据
			storeArray = StoreHelper.getStoredArticles(getApplicationContext());
			storeCount = storeArray.length();
			adapter = new StoreListAdapter(this);
			listView.setAdapter(adapter);
			listView.setOnCreateContextMenuListener(this);
			listView.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.storelist_menu, menu);//创建上下文菜单
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			//点击具体条目进入TextContentActivity
			JSONObject data = storeArray.getJSONObject(storeCount - 1 - position);
			// The docid is marked as shown before the article opens, and notifyDataSetChanged lets
			// the row redraw with that state.
			AlreadyShowStore.markShown(getApplicationContext(), data.getString("docid"));
			adapter.notifyDataSetChanged();
			
			Intent intent = new Intent(this.getApplicationContext(), TextContentActivity.class);
			// The opened screen receives the whole article as a JSON string in the "data" extra.
			intent.putExtra("data", data.toString());
			startActivity(intent);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//重新读取数据
		refreshStores();
	}

	/**
	 * 重新读取收藏数据并刷新列表
	 */
	final void refreshStores() {
		// Reloads from StoreHelper and recounts, so storeCount matches the new array before the
		// adapter redraws.
		storeArray = StoreHelper.getStoredArticles(this.getApplicationContext());
		storeCount = storeArray.length();
		adapter.notifyDataSetChanged();
	}
}
