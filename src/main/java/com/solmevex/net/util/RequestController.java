/*
 * Sets up and starts a single form POST and routes its outcome to listeners. execute builds a
 * fresh HttpClientWrapper and hands it to a new RequestTask. That task returns bytes through
 * deliverData and result codes through notifyMessage. The codes travel as messages to a
 * CallbackHandler, which calls the error listener on the thread that created the controller.
 */
package com.solmevex.net.util;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.solmevex.net.config.NetworkState;
import com.solmevex.net.config.ServerInfo;

public final class RequestController
{
	/**
	 * Set by cancel and checked by RequestTask, so errors caused by closing the client are not
	 * reported.
	 */
	boolean cancelled;
	protected Context context;
	public int state = 0; // 2: post; 3: download to file; otherwise get

	String url;

	HttpClientWrapper httpClient;
	List requestParams;
	ErrorListener errorListener;
	private ResponseListener dataListener;
	ProgressListener progressListener;
	private RequestOptions options;
	private RequestTask task;
	protected Handler handler;

	public RequestController(Context context)
	{
		// The handler binds to the constructing thread's looper, so the controller must be created
		// on a thread that has one.
		this.handler = new CallbackHandler(this);
		this.context = context;
	}

	public final void cancel()
	{
		this.cancelled = true;
		if (this.httpClient != null)
		{
			this.httpClient.close();
			this.httpClient = null;
		}
		if (this.task != null) {
			this.task.cancel(true);
		}
	}

	protected final void notifyMessage(int message)
	{
		if (this.handler != null) {
			System.out.println("[ERROR]:" + message);
			// The code travels as the message's what value, and CallbackHandler passes it to the
			// error listener.
			this.handler.sendEmptyMessage(message);
		}
	}

	public final void setDataListener(ResponseListener listener)
	{
		this.dataListener = listener;
	}

	public final void setProgressListener(ProgressListener listener)
	{
		this.progressListener = listener;
	}

	public final void setErrorListener(ErrorListener listener)
	{
		this.errorListener = listener;
	}

	public final void execute(String url,String param,String value)
	{
		// Each call replaces earlier parameters with this one name/value pair and always selects
		// POST.
		this.requestParams = new ArrayList();
		this.requestParams.add(new BasicNameValuePair(param, value));
		this.state = 2;
		HttpClientWrapper httpClient = new HttpClientWrapper();

		if (NetworkUtil.isProxyNeeded(this.context)) {
		ServerInfo proxyServerInfo = NetworkState.getServerInfo(this.context);
		if ((proxyServerInfo != null) && (proxyServerInfo.host != null) && (!proxyServerInfo.host.equals("")))
		{
			httpClient.setProxy(proxyServerInfo.host, proxyServerInfo.port);
		}
		}
		httpClient.configureClient();
		if (this.errorListener != null)
			httpClient.setErrorListener(this.errorListener);
		if (this.options != null) {
			httpClient.setOptions(this.options);
		}
		this.httpClient = httpClient;
		// Without a network the listener gets code 1004, and the fresh client is closed before any
		// request is sent.
		if (!NetworkUtil.isNetworkConnected(this.context))
		{
			notifyMessage(1004);
			cancel();
		}
		else
		{
			this.httpClient.setUrl(url);
			this.cancelled = false;
			this.task = new RequestTask(this);
			this.task.execute(new String[0]);
		}
	}

	protected final void deliverData(byte[] data)
	{
		if (this.dataListener != null)
			this.dataListener.onResponse(data);
	}
	

}
