/*
 * Opening a child channel shows a progress dialog and starts an article load for that channel's
 * id; ChannelLoadCallback later dismisses the dialog and opens the list.
 */
package com.solmevex.news;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道点击监听
 * 
 * 
 */
final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final AddChanelActivity activity;

	ChannelItemClickListener(AddChanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// If the row's JSON lacks an id, this empty default is still passed to the loader.
		String channelId = "";
		try {
			JSONObject channelJson = activity.childChannels
					.getJSONObject(position);
			channelId = channelJson.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage("正在加载列表.....");
		activity.progressDialog.show();
		// Created here on the click's thread, so the load callback can post the dialog dismissal
		// back to it.
		Handler uiHandler = new Handler();
		ArticleLoader loader = new ArticleLoader(
				activity.getApplicationContext(), channelId);
		loader.load(new ChannelLoadCallback(this, uiHandler), true);

	}
}
