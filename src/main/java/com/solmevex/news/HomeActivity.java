/*
 * Lays out the subscribed channels as pages of eight in a horizontal ScrollLayout, one two-column
 * GridView per page, with an extra "none" entry at the end that acts as the add tile. Each
 * channel's finished load, and the add tile through markAddTileLoaded, calls refreshGrid, which
 * counts completions against names.size() to hide the spinner. onRestart rebuilds the pages only
 * when ChannelOrder's names or ids differ from the copies taken at the last build. Page changes
 * animate the page number through HomePageSelectListener and PageIndicatorAnimListener.
 */
package com.solmevex.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvirix.util.LayoutState;
import com.lanvirix.util.ScrollLayout;
import com.solmevex.plug.BaseActivity2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页：已订阅的栏目每页8个，最后一项为“添加”项，左右滑动翻页
 *
 */
public class HomeActivity extends BaseActivity2 implements AdapterView.OnItemClickListener
{
	/**
	 * 各页GridView的容器
	 */
	ScrollLayout scrollLayout;
	/**
	 * 页码指示
	 */
	TextView pageIndicator;
	int currentPage = 0;
	/**
	 * 每页的栏目数，与HomeGridAdapter一致
	 */
	int itemsPerPage = 8;
	/**
	 * 总序号 -> 该栏目的文章列表JSON
	 */
	HashMap dataByPosition = new HashMap();
	/**
	 * 是否强制从网络加载（不用缓存）
	 */
	boolean loading = false;
	/**
	 * 栏目名称与ID，最后是“添加”项"none"
	 */
	private ArrayList names;
	private ArrayList ids;
	/**
	 * 已加载完成的栏目数
	 */
	private int loadedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
		pageIndicator = (TextView) findViewById(R.id.tv_page);
		// 新的ScrollLayout从第一页开始；翻页监听须在任何翻页之前设置
		LayoutState.lastScreen = 0;
		scrollLayout.setOnPageChangeListener(new HomePageSelectListener(this));
		initGrid();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// 从添加栏目等界面返回时，订阅有变化则按当前订阅重建各页
		ChannelOrder order = ChannelOrder.getInstance(getApplicationContext());
		// subList drops the trailing "none" so that the copies compare equal to the plain
		// subscription lists.
		if (!names.subList(0, names.size() - 1).equals(order.getNames())
				|| !ids.subList(0, ids.size() - 1).equals(order.getIds()))
		{
			initGrid();
		}
	}

	/**
	 * 按已订阅的栏目建立每页一个的GridView
	 */
	private void initGrid()
	{
		ChannelOrder order = ChannelOrder.getInstance(getApplicationContext());
		// 复制一份，“添加”项不能进入订阅列表
		names = new ArrayList(order.getNames());
		ids = new ArrayList(order.getIds());
		names.add("none");
		ids.add("none");
		// Earlier results are cleared because their positions may now belong to other channels.
		dataByPosition.clear();
		loadedCount = 0;
		showLoading();
		scrollLayout.removeAllViews();
		// Ceiling division: 9 entries (8 channels plus the add tile) need (9 + 7) / 8 = 2 pages.
		int pageCount = (names.size() + itemsPerPage - 1) / itemsPerPage;
		for (int page = 0; page < pageCount; page++)
		{
			GridView gridView = new GridView(this);
			gridView.setNumColumns(2);
			gridView.setAdapter(new HomeGridAdapter(this, this, names, ids, page));
			gridView.setOnItemClickListener(this);
			scrollLayout.addView(gridView);
		}
		// 页数减少时回到最后一页
		scrollLayout.snapToScreen(currentPage);
		pageIndicator.setText((currentPage + 1) + "");
	}

	/**
	 * 翻到page页时播放页码动画，动画结束后显示新页码
	 */
	final void showPage(int page)
	{
		Animation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(150);
		animation.setAnimationListener(new PageIndicatorAnimListener(this, page));
		pageIndicator.startAnimation(animation);
	}

	/**
	 * 每个栏目加载完成（包括失败）后调用：重绘各页，全部加载完成后隐藏加载圈。不重新绑定，否则会再次加载
	 */
	final void refreshGrid()
	{
		loadedCount++;
		// Every entry, the add tile included, reports once, so the spinner hides when the count
		// reaches names.size(); with 3 channels that is the fourth call.
		if (loadedCount >= names.size())
		{
			hideLoading();
		}
		scrollLayout.invalidate();
	}

	/**
	 * “添加”项无需加载，绑定时即算作加载完成
	 */
	static void markAddTileLoaded(HomeActivity activity)
	{
		activity.refreshGrid();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The page index times eight plus the position on the page gives the overall index; the
		// second tile on page 1 is 1 * 8 + 1 = 9.
		int index = scrollLayout.indexOfChild(parent) * itemsPerPage + position;
		if ("none".equals(names.get(index)))
		{
			startActivity(new Intent(getApplicationContext(), AddChanelActivity.class));
		}
		else if (dataByPosition.containsKey(index))
		{
			// Reached only when data is stored for this index; tiles that are still loading ignore
			// the tap.
			Intent intent = new Intent(getApplicationContext(), ArtActivity.class);
			intent.putExtra("data", (String) dataByPosition.get(index));
			startActivity(intent);
		}
	}
}
