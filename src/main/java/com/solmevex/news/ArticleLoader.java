/*
 * Loads one channel's article list from a per-channel SharedPreferences cache and from the server.
 * load stores the callback, reports parsed cached data unless loading is set, and sends an artList
 * request anchored at the newest cached docid unless the stored expiry is still ahead. onJson tops
 * the reply up to pageSize with cached entries, saves it with a fresh time and duration, and
 * reports it to the same callback, so one load can call back twice.
 */
package com.solmevex.news;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solmevex.app.net.RequestManager;
import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;

/**
 * 文章列表加载器
 *
 */
public final class ArticleLoader extends RequestManager implements ResultCallback
{
	private Context context;

	/**
	 * 用于缓存数据，每个实例对应的数据区隔不同
	 */
	private SharedPreferences prefs;
	private ArticleCallback callback;
	/**
	 * Filled from the cache in load; onJson appends from it, and it keeps its earlier value when
	 * the cache cannot be parsed.
	 */
	private JSONArray cachedEntries;

	/**
	 * 每次加载的文章数
	 */
	private int pageSize = 24;

	/**
	 * 缓存过期时间
	 */
	private long cacheDuration = 6 * 3600 * 1000;

	private String channelId;

	public ArticleLoader(Context context, String channelId) {
		super(context);
		this.context = context;
		this.channelId = channelId;
		//初始化跟该栏目绑定的数据缓存区
		prefs = context.getSharedPreferences(channelId, Context.MODE_PRIVATE);
	}

	public final void load(ArticleCallback callback, boolean loading)
	{
		this.callback = callback;

		JSONObject cachedData = null;
		//首先加载缓存的数据
		String cached = prefs.getString("data", "");
		if (!"".equals(cached))
		{
			try
			{
				cachedData = new JSONObject(cached);
			}
			catch (JSONException e)
			{
				//对这里的错误忽略
			}
			//未强制加载时先用缓存的数据回调
			if (!loading)
			{
				notifyCallback(cachedData, true,
						prefs.getLong("_old_time", System.currentTimeMillis()));
			}
		}

		// 缓存是否仍在有效期内
		boolean overdue = false;
		if (!loading)
		{

			// 当前时间
			long currentTime = System.currentTimeMillis();
			// 获取更新时间
			long oldTime = prefs.getLong("_old_time", 0);

			long duration = prefs.getLong("_duration", 0);

			// True while saved time plus saved duration lies in the future; with loading set it
			// stays false, so a request is always sent.
			overdue = oldTime + duration - currentTime > 0;
			System.out.println("还差" + ((oldTime + duration - currentTime)) + "秒过期");
		}
		// 缓存未过期则不再请求
		if (overdue)
		{
			return;
		}

		try
		{
			cachedEntries = cachedData.getJSONArray("entryList");
		}
		catch (Exception e)
		{
		}
		
		//以缓存中第一篇文章的id为基准请求更新的文章
		setResultCallback(this);
		RequestBuilder builder = new RequestBuilder(context, "artList");
		builder.putBodyField("channel_id", channelId);
		builder.putBodyField("count", String.valueOf(pageSize));
		builder.putBodyField("new_old", "new");
		try
		{
			// With no cached entry the exception is swallowed and the request goes out without
			// target_art_id.
			builder.putBodyField("target_art_id", cachedEntries.getJSONObject(0).getString("docid"));
		}
		catch (Exception e)
		{
		}
		send(builder);
	}

	@Override
	public void onJson(JSONObject json) {
		try {
			JSONObject artList = json.getJSONObject("artList");
			JSONArray entryList = artList.getJSONArray("entryList");
			
			artList.put("updateTime", System.currentTimeMillis());
			
			int gotCount = entryList.length();

			if (cachedEntries != null) {
				// Example: pageSize 24, 10 new entries, 30 cached: need is 14, so the first 14
				// cached entries follow the new ones; 24 or more new entries add none.
				int need = this.pageSize - gotCount;
				if (cachedEntries.length() <= need) {
					need = cachedEntries.length();
				}

				for (int index = 0; index < need; index++) {
					Object data = cachedEntries.get(index);
					entryList.put(data);
				}
			}
			prefs.edit()
			.putString("data", artList.toString())
			.putLong("_old_time", System.currentTimeMillis())
			.putLong("_duration", cacheDuration)
			.commit();
			// updated is true only when the response held new entries.
			this.notifyCallback(artList, gotCount != 0,
					System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void notifyCallback(JSONObject json, boolean updated, long updateTime) {
		if (callback != null) {
			callback.onArticlesLoaded(json, updated, updateTime);
		}
	}

	@Override
	public void onBytes(byte[] data) {
	}
}
