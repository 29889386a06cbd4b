/*
 * Base for the app's screens: sends requests through RequestManager with a cache lifetime and an
 * optional error listener. It also manages a loading spinner that is added over the content the
 * first time it is used. toggleLoading flips the spinner, and subclasses can override it to count
 * loads instead.
 */
package com.solmevex.plug;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.solmevex.app.net.RequestManager;
import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;
import com.solmevex.net.util.ErrorListener;

/**
 * 基础界面：发送请求，在内容上方显示加载圈。界面的标题栏由各自的布局提供。
 * 
 */
public class BaseActivity2 extends Activity {

	private ProgressBar loadingView;
	private ErrorListener errorListener;

	/**
	 * 之后发送的请求的网络错误交给此监听
	 */
	protected final void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	/**
	 * 发送请求，结果在缓存时间ttl（毫秒）内从缓存读取
	 */
	protected void sendRequest(RequestBuilder req, long ttl, ResultCallback cb) {
		RequestManager manager = new RequestManager(this);
		manager.setResultCallback(cb);
		if (errorListener != null) {
			manager.setErrorListener(errorListener);
		}
		manager.sendWithCacheTime(req, ttl);
	}

	/**
	 * 加载圈，首次使用时加在内容之上居中
	 */
	private View getLoadingView() {
		if (loadingView == null) {
			loadingView = new ProgressBar(this);
			// addContentView stacks the spinner over the content already set, so the first show or
			// hide has to come after setContentView.
			addContentView(loadingView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		return loadingView;
	}

	public void showLoading() {
		getLoadingView().setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		getLoadingView().setVisibility(View.GONE);
	}

	/**
	 * 加载圈是否正在显示
	 */
	protected boolean isLoadingShown() {
		return getLoadingView().getVisibility() == View.VISIBLE;
	}

	public void toggleLoading() {
		if (isLoadingShown()) {
			hideLoading();
		} else {
			showLoading();
		}
	}
}
