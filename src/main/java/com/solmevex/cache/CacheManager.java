/*
 * Caches string values by key in a private preferences file named data_cache, each saved beside
 * the time it was stored, and judges expiry against a per-key duration saved separately with
 * saveDuration. One shared instance is created lazily. clearPrefFiles works on other files: it
 * deletes shared-preference XML files named after the ids ChannelOrder returns.
 */
package com.solmevex.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmevex.news.ChannelOrder;

import java.io.File;
import java.util.ArrayList;

public final class CacheManager {

	private final static int MODE = Context.MODE_PRIVATE;

	private SharedPreferences prefs;
	private Context context;
	private static CacheManager instance;

	private CacheManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("data_cache", MODE);
	}

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static CacheManager getInstance(Context context) {

		if (instance == null) {
			instance = new CacheManager(context);
		}

		return instance;
	}

	public final String getValue(final String key) {
		return prefs.getString(key + "_value", null);
	}

	/**
	 * 根据id循环删除本程序数据目录下shared_prefs中指定名称的xml文件
	 */
	public final void clearPrefFiles() {
		ArrayList<String> arrayList = ChannelOrder.getInstance(context).getIds();
		for (int i = 0; i < arrayList.size(); i++) {
			String keyString = arrayList.get(i);
			String path = context.getApplicationInfo().dataDir + "/shared_prefs";
			File file = new File(path, keyString + ".xml");
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 保存缓存超时时间
	 * @param key
	 * @param duration
	 */
	public final void saveDuration(final String key, final long duration) {
		prefs.edit().putLong(key + "_duration", duration).commit();
	}

	/**
	 * 保存缓存内容
	 * @param key
	 * @param value
	 */
	public final void saveValue(final String key, final String value) {
		prefs.edit().putString(key + "_value", value).putLong(key + "_old_time", System.currentTimeMillis()).commit();
	}

	/**
	 * 判断对应key的缓存是否未过期
	 * @param key
	 * @return
	 */
	public final boolean isValid(final String key) {
		long oldTime = prefs.getLong(key + "_old_time", 0);
		long duration = prefs.getLong(key + "_duration", 0);
		long currentTime = System.currentTimeMillis();
		System.out.println("还差" + (oldTime + duration - currentTime) + "秒过期");
		// The remaining time is in milliseconds: saved at 1000 with duration 500, it is 100 at
		// time 1400 (valid) and 0 at 1500 (expired). A key never saved reads both values as 0, so
		// it counts as expired.
		if (oldTime + duration - currentTime <= 0) {
			return false;
		} else {
			return true;
		}
	}

}
