/*
 * Opens the articles of a tapped search result. It reads the channel id at that position, shows a
 * progress dialog stored on the activity, and starts an ArticleLoader whose SearchLoadCallback
 * later dismisses the dialog and opens the list.
 */
package com.solmevex.news;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;
    
    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the id cannot be read, this initial value is kept and the load still runs with it.
        String columnId = "";
        try {
            columnId = this.activity.resultArray.getJSONObject(position).getString("id");
        } catch (JSONException je) {
            je.printStackTrace();
        }
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("正在加载列表.....");
        this.activity.progressDialog.show();
        // Created on the click's thread, so tasks the callback posts to it run there.
        final Handler handler = new Handler();
        ArticleLoader articleLoader = new ArticleLoader(this.activity.getApplicationContext(),
                columnId);
        articleLoader.load(new SearchLoadCallback(this, handler), true);
    }

}
