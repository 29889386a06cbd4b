/*
 * Finishes a search-result load. It first schedules the progress dialog's dismissal, then opens
 * ArtActivity with the loaded result if its entryList has entries, or shows a toast if the list is
 * empty.
 */
package com.solmevex.news;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检索加载完成后关闭进度对话框并显示栏目列表的回调。
 */
final class SearchLoadCallback implements ArticleCallback {

    private final Handler handler;
    final SearchItemClickListener searchListener;
    
    SearchLoadCallback(SearchItemClickListener searchListener, Handler handler) {
        this.searchListener = searchListener;
        this.handler = handler;
    }

    @Override
    public void onArticlesLoaded(JSONObject result, boolean isFromCache, long timestamp) {
        try {
            // Posted before entryList is read, so the dialog is dismissed even when a missing
            // entryList throws.
            this.handler.post(new DismissDialogTask(this));
            JSONArray entryList = result.getJSONArray("entryList");
            if (entryList.length() > 0) {
                String contentArray = result.toString();
                Intent intent = new Intent(this.searchListener.activity.getApplicationContext(),
                        ArtActivity.class);
                // ArtActivity receives the whole result object as JSON text, not just entryList.
                intent.putExtra("data", contentArray);
                this.searchListener.activity.startActivity(intent);
            } else {
                Toast.makeText(this.searchListener.activity.getApplicationContext(), "暂无栏目列表！", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
