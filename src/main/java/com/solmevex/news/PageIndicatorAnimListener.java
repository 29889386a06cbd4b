/*
 * When the page indicator's first animation ends, sets its text to the one-based page number and
 * plays scale_out on it; page 0 shows 1.
 */
package com.solmevex.news;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 界面指示动画事件
 *
 */
final class PageIndicatorAnimListener implements Animation.AnimationListener
{
	final HomeActivity activity;
	private final int page;

	/**
	 * homeactivity的界面指示动画事件
	 */
	PageIndicatorAnimListener(HomeActivity activity, int page)
	{
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.pageIndicator.setText((page + 1) + "");
		activity.pageIndicator.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.scale_out));
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
