/*
 * On an init error, asks whether to retry, with RetryClickListener calling sendInitStats again and
 * ExitClickListener ending the app; the error code is not used.
 */
package com.solmevex.news;

import android.app.AlertDialog;

import com.solmevex.net.util.ErrorListener;

/**
 * 初始化失败回调
 *
 */
final class InitFailureCallback implements ErrorListener
{
	final LoadingActivity activity;

	InitFailureCallback(LoadingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onError(int error)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("初始化失败，是否重试？");
		builder.setPositiveButton("是", new RetryClickListener(this));
		builder.setNegativeButton("退出", new ExitClickListener(this));
		builder.show();
	}
}
