/*
 * On the exit button of the init-failure dialog, finishes LoadingActivity and then kills the app's
 * own process.
 */
package com.solmevex.news;

import android.content.DialogInterface;
import android.os.Process;

/**
 * 退出事件
 *
 */
final class ExitClickListener implements DialogInterface.OnClickListener
{
	final InitFailureCallback parent;

	ExitClickListener(InitFailureCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		parent.activity.finish();
		Process.killProcess(Process.myPid());
	}
}
