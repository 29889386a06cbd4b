/*
 * Logs a no-response message for the response it is given and returns false without reading the
 * JSON.
 */
package com.solmevex.app.net;

import org.json.JSONObject;

import com.solmevex.net.JsonHandler;

/**
 * 没有响应的处理
 * 
 */
public final class NoResponseHandler implements JsonHandler {
	@Override
	public boolean handle(JSONObject json) {
		System.out.println("数据拦截——————————>无响应");
		//TODO 没有做任何处理...
		return false;
	}
}
