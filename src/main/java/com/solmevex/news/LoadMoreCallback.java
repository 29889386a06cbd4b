/*
 * Handles the server's reply to a load-more request for ArtActivity. The older articles under
 * artList.entryList are appended to activity.entries, the current page is rebuilt, and further
 * loading is allowed again. Raw bytes are ignored.
 */
package com.solmevex.news;

import android.widget.Toast;

import com.solmevex.net.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载更早文章的回调：追加到entries并重算页数
 */
final class LoadMoreCallback implements ResultCallback {
	LoadMoreCallback(ArtActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBytes(byte[] bytes) {
	}

	@Override
	public final void onJson(JSONObject object) {
		try {
			JSONArray entryList = object.getJSONObject("artList")
					.getJSONArray("entryList");
			int count = entryList.length();
			// 没有更早的数据了：提示，canLoadMore保持false
			if (count == 0) {
				Toast.makeText(this.activity.getApplicationContext(),
						"已没有更多数据咯!", Toast.LENGTH_SHORT).show();
				this.activity.hideLoading();
				return;
			}
			for (int j = 0; j < count; j++) {
				this.activity.entries.put(entryList.getJSONObject(j));
			}
			// 最后一页用新数据补满，页数随之增加
			this.activity.rebuildPage(this.activity.currentPage);
			this.activity.canLoadMore = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after a successful append and after a parse error alike, so the spinner goes off
		// in both cases.
		this.activity.hideLoading();
	}

	final ArtActivity activity;
}
