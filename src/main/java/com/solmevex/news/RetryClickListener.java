/*
 * On the retry button of the init-failure dialog, calls sendInitStats on the loading activity
 * again.
 */
package com.solmevex.news;

import android.content.DialogInterface;

/**
 * 重试事件
 *
 */
final class RetryClickListener implements DialogInterface.OnClickListener
{
	final InitFailureCallback parent;

	RetryClickListener(InitFailureCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		parent.activity.sendInitStats(parent.activity);
	}
}
