/*
 * Fallback listener for the dispatcher that shows a short error toast, using the context held by
 * its RequestManager.
 */
package com.solmevex.app.net;

import android.widget.Toast;

import com.solmevex.net.FallbackListener;

/**
 * 使用Toast显示请求错误的监听器
 * 
 */
final class ToastErrorListener implements FallbackListener {

	final RequestManager requestManager;

	ToastErrorListener(RequestManager requestManager) {
		this.requestManager = requestManager;
	}

	@Override
	public final void onUnknownMessage() {
		Toast.makeText(requestManager.context, "请求错误！", Toast.LENGTH_SHORT)
				.show();
	}
}
