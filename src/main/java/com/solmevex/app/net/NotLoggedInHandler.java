/*
 * Logs a not-logged-in message for the response it is given and returns false without reading the
 * JSON.
 */
package com.solmevex.app.net;

import org.json.JSONObject;

import com.solmevex.net.JsonHandler;

/**
 * 没有登录的处理方法
 *
 */
public final class NotLoggedInHandler implements JsonHandler {
	@Override
	public final boolean handle(JSONObject json) {
		System.out.println("数据处理——————————>用户未登录");
		return false;
	}

}
