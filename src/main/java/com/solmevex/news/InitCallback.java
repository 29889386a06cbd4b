/*
 * Handles the init reply on the loading screen: saves the returned p value as the device's unique
 * id, records the current app version under firstluanch, and moves on to the next screen.
 */
package com.solmevex.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.solmevex.app.update.DeviceInfo;
import com.solmevex.net.PhoneInfo;
import com.solmevex.net.ResultCallback;

/**
 * 初始化回调
 * 
 */
final class InitCallback implements ResultCallback
{
	final LoadingActivity activity;
	private final Context context;

	InitCallback(LoadingActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onJson(JSONObject json)
	{
		try
		{
			JSONObject init = json.getJSONObject("init");
			String puid = init.getString("p");
			// 保存初始化成功的pcs-uid
			PhoneInfo.getInstance(context).saveUniqueId(context, puid);
			String version = DeviceInfo.getInstance(context).getVersion();
			SharedPreferences sp = context.getSharedPreferences("setting_table",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("firstluanch", version);
			editor.commit();
			// 初始化返回结果，表示初始化成功
			activity.navigateNext();
		}
		catch (JSONException e)
		{
			// 初始化返回数据格式异常,初始化失败
			Toast.makeText(activity.getApplicationContext(), "初始化失败", Toast.LENGTH_SHORT).show();
			// A reply lacking init or p counts as failure: a short toast, then the loading screen
			// closes.
			activity.finish();

			e.printStackTrace();
		}
	}

	@Override
	public void onBytes(byte[] data)
	{
	}
}
