/*
 * Skips the loading screen: drops queued what-0 messages, which would open HomeActivity, then
 * navigates at once.
 */
package com.solmevex.news;

import android.view.View;

/**
 * 跳过加载界面事件
 *
 */
final class SkipLoadingClickListener implements View.OnClickListener
{
	final LoadingActivity activity;

	SkipLoadingClickListener(LoadingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{ // 立即进入
		activity.handler.removeMessages(0);
		LoadingActivity.navigateNow(activity);
	}
}
