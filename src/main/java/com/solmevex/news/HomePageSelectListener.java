/*
 * Records the newly selected page as the activity's current page, then has the activity show it.
 */
package com.solmevex.news;

import com.lanvirix.util.PageChangeListener;

/**
 * homeactivity的界面滑动事件
 *
 */
final class HomePageSelectListener implements PageChangeListener
{
	final HomeActivity activity;

	HomePageSelectListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageChanged(int page)
	{
		activity.currentPage = page;
		activity.showPage(page);
	}
}
