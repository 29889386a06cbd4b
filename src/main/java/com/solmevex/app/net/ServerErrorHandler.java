/*
 * Handles a server error by logging a line to standard output and showing a short toast on the
 * stored context; the JSON it is given is never read.
 */
package com.solmevex.app.net;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import com.solmevex.net.JsonHandler;

/**
 * 服务器错误的处理：提示用户
 * 
 */
public final class ServerErrorHandler implements JsonHandler {
	private Context context;

	public ServerErrorHandler(Context context) {
		this.context = context;
	}

	@Override
	public final boolean handle(JSONObject json) {
		System.out.println("数据处理——————————>服务器错误");
		Toast.makeText(context, "服务器错误，请稍后再试！", Toast.LENGTH_SHORT).show();
		return false;
	}
}
