package com.solmevex.news;

import org.json.JSONObject;

/**
 * 文章加载回调函数
 *
 */
public interface ArticleCallback
{
	/**
	 * updated is true for cached data and for responses with new entries.
	 */
	void onArticlesLoaded(final JSONObject data, boolean updated, long updateTime);
}
