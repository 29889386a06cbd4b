/*
 * Turns loading-screen messages into navigation: what 0 opens HomeActivity, what 1 opens
 * AddChanelActivity with the firt_to_channel action, and other values start nothing.
 */
package com.solmevex.news;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 过渡处理
 *
 */
final class LoadingHandler extends Handler
{
	final LoadingActivity activity;

	LoadingHandler(LoadingActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
			{
				final Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
				activity.startActivity(intent);
				break;
			}
			case 1:
			{
				final Intent intent = new Intent(activity.getApplicationContext(),
						AddChanelActivity.class);
				intent.setAction("firt_to_channel");
				activity.startActivity(intent);
				break;
			}
		}
		super.handleMessage(msg);
	}
}
