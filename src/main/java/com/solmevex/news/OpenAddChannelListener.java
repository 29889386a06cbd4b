/*
 * Replaces the first-run channel screen with AddChanelActivity, flagged to clear activities above
 * an existing instance and to start in a new task, then finishes this screen.
 */
package com.solmevex.news;

import android.content.Intent;
import android.view.View;

/**
 * 打开添加栏目界面
 *
 */
final class OpenAddChannelListener implements View.OnClickListener
{
	final FirstAddChanelActivity activity;

	OpenAddChannelListener(FirstAddChanelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		final Intent intent = new Intent(activity.getApplicationContext(), AddChanelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
