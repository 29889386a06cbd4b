/*
 * Logs the same message as ExpiredVersionHandler and returns false without reading the JSON.
 */
package com.solmevex.app.net;

import org.json.JSONObject;

import com.solmevex.net.JsonHandler;

/**
 * 软件版本过时的处理
 * 
 */
public final class ObsoleteVersionHandler implements JsonHandler {
	@Override
	public final boolean handle(JSONObject json) {
		System.out.println("数据处理——————————>软件版本不已经过期");
		//TODO 没有做任何处理...
		return false;
	}
}
