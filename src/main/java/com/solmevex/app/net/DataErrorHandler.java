/*
 * Logs a data-error message for the response it is given and returns false without reading the
 * JSON.
 */
package com.solmevex.app.net;

import org.json.JSONObject;

import com.solmevex.net.JsonHandler;

/**
 * 数据错误的处理
 * 
 */
public final class DataErrorHandler implements JsonHandler {
	@Override
	public boolean handle(JSONObject json) {
		System.out.println("数据处理——————————>数据错误处理");
		//TODO 没有作任何处理...
		return false;
	}
}
