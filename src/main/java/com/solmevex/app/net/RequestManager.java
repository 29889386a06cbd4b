/*
 * Wraps a DataLoader for one set of requests. The constructor reads the server host from resources
 * and attaches a MessageDispatcher with a toast fallback and one handler per status code. Callers
 * then set result, progress or error listeners before calling downloadFile, send or
 * sendWithCacheTime. Each instance owns its own client and listeners, so callers that need
 * independent callbacks create a new RequestManager for each request.
 */
package com.solmevex.app.net;

import android.content.Context;

import com.solmevex.net.DataLoader;
import com.solmevex.net.MessageDispatcher;
import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;
import com.solmevex.net.util.ErrorListener;
import com.solmevex.net.util.ProgressListener;
import com.solmevex.news.R;

/**
 * 网络请求管理器，负责调用网络请求
 * 
 */
public class RequestManager {

	private DataLoader client;
	private String serverHost;
	Context context;

	public RequestManager(Context context) {
		// The loader gets the application context, while the context field keeps the caller's own,
		// which ToastErrorListener and VersionUpdateHandler use for their toast and dialog.
		this.client = new DataLoader(context.getApplicationContext());
		this.serverHost = context.getString(R.string.host);
		this.context = context;
		MessageDispatcher dispatcher = new MessageDispatcher();
		dispatcher.setFallbackListener(new ToastErrorListener(this));
		// 没有登录
		dispatcher.registerHandler(-201, new NotLoggedInHandler());
		dispatcher.registerHandler(-202, new NoPermissionHandler());
		dispatcher.registerHandler(200, new VersionUpdateHandler(this.context));
		dispatcher.registerHandler(-200, new ServerErrorHandler(this.context));
		
		dispatcher.registerHandler(-1, new ObsoleteVersionHandler());
		dispatcher.registerHandler(-100, new DataErrorHandler());
		dispatcher.registerHandler(-101, new ProcessErrorHandler());
		dispatcher.registerHandler(-103, new ExpiredVersionHandler());
		dispatcher.registerHandler(-102, new NoResponseHandler());
		
		// The dispatcher is attached only to this manager's client; every other RequestManager
		// builds its own.
		client.setDispatcher(dispatcher);
	}

	/**
	 * 停止连接
	 */
	public final void stop() {
		client.cancel();
	}

	/**
	 * 下载文件
	 * 
	 * @param fileKey
	 *            文件的索引
	 */
	public final void downloadFile(String fileKey) {
		// Puts fileKey under "file" in the body and posts it to the same host and path as send;
		// the reply goes to whatever ResultCallback was set beforehand.
		RequestBuilder builder = new RequestBuilder(context, null);
		builder.markDataType();
		builder.putBodyField("file",fileKey);
		String json = builder.toJsonString();
		System.out.println("up json-->"+json);
		client.request(serverHost, "p", json);
	}

	/**
	 * 使用给定的RequestBuilder发送请求
	 * 
	 * @param builder
	 */
	public final void send(RequestBuilder builder) {
		String json = builder.toJsonString();
		System.out.println("up json-->"+json);
		// Replies reach the callbacks registered on this manager, so set them before calling send.
		client.request(serverHost, "p", json);
	}

	/**
	 * 使用给定的RequestBuilder与缓存时间发送请求
	 * 
	 * @param builder
	 * @param cacheTime
	 *            缓存的时间
	 */
	public final void sendWithCacheTime(RequestBuilder builder, long cacheTime) {
		// The cache time goes to the client, not the builder, so it has to be set before send
		// issues the request.
		client.setCacheTime(cacheTime);
		send(builder);
	}

	/**
	 * 设置进度监听
	 * 
	 * @param progressListener
	 */
	public final void setProgressListener(ProgressListener progressListener) {
		client.setProgressListener(progressListener);
	}

	/**
	 * 设置错误监听
	 * 
	 * @param errorListener
	 */
	public final void setErrorListener(ErrorListener errorListener) {
		client.setErrorListener(errorListener);
	}

	/**
	 * 设置结果监听
	 * 
	 * @param resultCallback
	 */
	public final void setResultCallback(ResultCallback resultCallback) {
		client.setResultCallback(resultCallback);
	}
}
