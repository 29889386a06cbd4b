/*
 * When the timer fires, on the Timer's own thread, resets the loading screen's back-press count.
 */
package com.solmevex.news;

import java.util.TimerTask;

/**
 * 加载界面计时任务
 *
 */
final class LoadingTimerTask extends TimerTask
{
	final LoadingActivity activity;

	LoadingTimerTask(LoadingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		LoadingActivity.resetBackPressCount(activity);
	}
}
