/*
 * Shows one channel's articles, passed in as JSON through the "data" extra, in a pull-to-refresh
 * list whose adapter reads the entries array directly. Pulling down reloads the channel through
 * ArticleLoader, loadMore asks the server for articles older than the oldest one shown, and
 * sorting flips the list between newest-first and oldest-first by publish time. Each load shows
 * the title-bar spinner, which finishLoading or onError hides. Tapping an item marks it read and
 * opens the article page.
 */
package com.solmevex.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.solmevex.app.net.RequestManager;
import com.solmevex.net.RequestBuilder;
import com.solmevex.net.util.ErrorListener;
import com.solmevex.plug.BaseActivity;
import com.solmevex.widgets.ActionBar;
import com.solmevex.widgets.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目文章列表页：下拉刷新、加载更多、排序、重新加载，点击条目进入正文
 */
public class ArtListActivity extends BaseActivity implements
		PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener, ErrorListener {

	/**
	 * 当前显示的文章，ArtListAdapter直接读取
	 */
	JSONArray entries = new JSONArray();
	/**
	 * 栏目数据（name、id、ico、entryList）
	 */
	JSONObject channel;
	ArtListAdapter adapter;
	PullToRefreshListView refreshListView;
	/**
	 * 与refreshListView是同一个列表，ArtListImageCallback按tag在其中查找图标
	 */
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshListView = new PullToRefreshListView(this);
		listView = refreshListView;
		listView.setCacheColorHint(0);//拖动时背景颜色
		setContentView(refreshListView);

		String data = getIntent().getStringExtra("data");
		// With no data there is nothing to show: the page closes and onCreate returns before the
		// action bar or adapter is set up.
		if (data == null) {
			Toast.makeText(getApplicationContext(), "暂无数据！",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		try {
			channel = new JSONObject(data);
			// entries now refers to the channel's own entryList array rather than the empty array
			// it started with.
			entries = channel.getJSONArray("entryList");
			setTitle(channel.getString("name"));
			// ArticleLoader加载的数据带有更新时间
			if (channel.has("updateTime")) {
				refreshListView.setUpdateTime(formatUpdateTime(channel.getLong("updateTime")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ActionBar actionBar = getCustomActionBar();
		// A drawable of 0 leaves these buttons without a background image, so only their word
		// shows.
		actionBar.addAction(new ActionBar.ButtonAction(new ArtListSortClickListener(this), 0, "排序"));
		actionBar.addAction(new ActionBar.ButtonAction(new ArtListMoreClickListener(this), 0, "更多"));
		actionBar.addAction(new ActionBar.ButtonAction(new ArtListBackClickListener(this), 0, "刷新"));

		adapter = new ArtListAdapter(this);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnItemClickListener(this);
	}

	/**
	 * 重新加载本栏目最新的文章，结果交给ArtListRefreshCallback
	 */
	final void loadArticles() {
		// The spinner goes on before the request; the refresh callback or onError has to turn it
		// off.
		showLoading();
		try {
			ArticleLoader loader = new ArticleLoader(getApplicationContext(), channel.getString("id"));
			loader.setErrorListener(this);
			loader.load(new ArtListRefreshCallback(this), true);
		} catch (JSONException e) {
			e.printStackTrace();
			// A channel without an id ends the load at once so the spinner does not stay on.
			finishLoading();
		}
	}

	/**
	 * 加载最后一篇（最早的）文章之前的文章，结果交给ArtListLoadMoreCallback
	 */
	final void loadMore() {
		showLoading();
		try {
			RequestManager manager = new RequestManager(getApplicationContext());
			manager.setResultCallback(new ArtListLoadMoreCallback(this));
			manager.setErrorListener(this);
			RequestBuilder builder = new RequestBuilder(getApplicationContext(), "artList");
			builder.putBodyField("channel_id", channel.getString("id"));
			// With an empty list no target id is sent, so the request carries only the channel,
			// the count and the direction.
			if (entries.length() != 0) {
				// 按时间正序排列时最早的文章在最前
				JSONObject last = entries.getJSONObject(isOldestFirst(entries) ? 0
						: entries.length() - 1);
				// For example, with three entries sorted newest-first the oldest is at index 2,
				// and its docid becomes the target.
				builder.putBodyField("target_art_id", last.getString("docid"));
			}
			builder.putBodyField("count", "24");
			builder.putBodyField("new_old", "old");
			manager.send(builder);
		} catch (JSONException e) {
			e.printStackTrace();
			finishLoading();
		}
	}

	/**
	 * 加载结束，隐藏加载圈
	 */
	final void finishLoading() {
		hideLoading();
	}

	/**
	 * 按发布时间排序：当前为最新在前时改为最早在前，否则改为最新在前
	 */
	static void sortArticles(ArtListActivity activity) {
		JSONArray entries = activity.entries;
		// The direction is chosen before sorting: a list that is newest-first now, or has fewer
		// than two items, is sorted ascending.
		final boolean newestFirst = !isOldestFirst(entries);
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < entries.length(); i++) {
			list.add(entries.optJSONObject(i));
		}
		// ptime为"yyyy-MM-dd HH:mm:ss"，按字符串比较即按时间比较
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int result = a.optString("ptime").compareTo(b.optString("ptime"));
				// Negating reverses the order; with newestFirst true the result is ascending, so
				// the list becomes oldest-first.
				return newestFirst ? result : -result;
			}
		});
		// entries is replaced with a new array, not reordered in place; notifyDataSetChanged then
		// redraws from it.
		activity.entries = new JSONArray(list);
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * 第一篇文章比最后一篇早时为时间正序
	 */
	private static boolean isOldestFirst(JSONArray entries) {
		if (entries.length() < 2) {
			// Fewer than two items have no order and are treated as newest-first.
			return false;
		}
		String first = entries.optJSONObject(0).optString("ptime");
		String last = entries.optJSONObject(entries.length() - 1).optString("ptime");
		// Equal times at both ends also count as not oldest-first.
		return first.compareTo(last) < 0;
	}

	/**
	 * 刷新时间的显示格式
	 */
	static String formatUpdateTime(long time) {
		// A new formatter on each call, using the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	@Override
	public void onRefresh() {
		loadArticles();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			//点击具体条目进入TextContentActivity
			JSONObject data = (JSONObject) parent.getItemAtPosition(position);
			// 先标记为已读，返回时该条目显示为灰色
			AlreadyShowStore.markShown(getApplicationContext(), data.getString("docid"));
			adapter.notifyDataSetChanged();

			Intent intent = new Intent(this.getApplicationContext(), TextContentActivity.class);
			// The article page gets only this single entry, as JSON text.
			intent.putExtra("data", data.toString());
			startActivity(intent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络错误：结束刷新与加载并提示
	 */
	@Override
	public void onError(int error) {
		// Both the pull-to-refresh header and the spinner are reset, because the error may come
		// from either a refresh or a load-more.
		refreshListView.onRefreshComplete();
		finishLoading();
		Toast.makeText(getApplicationContext(), "请检查您的网络连接",
				Toast.LENGTH_SHORT).show();
	}
}
