/*
 * Finishes the AddChanelActivity it was given whenever the view it is set on is clicked, returning
 * from that screen.
 */
package com.solmevex.news;

import android.view.View;

/**
 * 关闭当前界面
 * 
 * 
 */
final class AddChanelFinishListener implements View.OnClickListener {
	final AddChanelActivity activity;

	AddChanelFinishListener(AddChanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
