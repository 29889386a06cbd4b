/*
 * Starts SearchActivity with the trimmed search text under "txt" and the activity's channels under
 * "data"; blank input, including input of only spaces, shows a long toast instead.
 */
package com.solmevex.news;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 搜索按钮监听
 * 
 * 
 */
final class SearchClickListener implements View.OnClickListener {
	final AddChanelActivity activity;

	SearchClickListener(AddChanelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String searchTxt = activity.searchInput.getText().toString().trim();
		if (searchTxt.equals("") || searchTxt == null) {
			Toast.makeText(activity.getApplicationContext(), "请输入搜索内容",
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(
					activity.getApplicationContext(),
					SearchActivity.class);
			intent.putExtra("txt", searchTxt);
			// The channels array travels as its JSON text, not as an object.
			intent.putExtra("data", activity.channels.toString());
			activity.startActivity(intent);
		}

	}
}
