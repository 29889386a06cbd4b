/*
 * Logs a no-permission message for the response it is given and returns false without reading the
 * JSON.
 */
package com.solmevex.app.net;

import org.json.JSONObject;

import com.solmevex.net.JsonHandler;

/**
 * 没有权限访问的处理
 * 
 */
public final class NoPermissionHandler implements JsonHandler {
	@Override
	public boolean handle(JSONObject json) {
		System.out.println("数据处理——————————>没有权限访问");
		return false;
	}
}
