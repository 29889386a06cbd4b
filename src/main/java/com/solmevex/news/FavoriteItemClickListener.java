/*
 * Works like FavoriteClickListener but has no highlighted flag. It always marks the article's
 * docid as shown, recolors the row's first child as read, and opens Text with the full item list,
 * the position and a fixed title.
 */
package com.solmevex.news;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class FavoriteItemClickListener implements View.OnClickListener {

    private final JSONObject article;
    private final RelativeLayout itemLayout;
    private final int position;
    final StoreListActivity2 activity;

    FavoriteItemClickListener(StoreListActivity2 activity, JSONObject article,
            RelativeLayout itemLayout, int position) {
        this.activity = activity;
        this.article = article;
        this.itemLayout = itemLayout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A JSON failure is printed, and the steps below still run.
        try {
            String docId = article.getString("docid");
            AlreadyShowStore.markShown(this.activity.getApplicationContext(), docId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Assumes the row's first child is its title TextView; any other layout would throw
        // ClassCastException here.
        TextView titleView = (TextView) itemLayout.getChildAt(0);
        titleView.setTextColor(Color.parseColor("#ffbbbbbb"));
        Intent intent = new Intent(this.activity.getApplicationContext(), Text.class);
        intent.putExtra("data", this.activity.items.toString());
        intent.putExtra("position", this.position);
        intent.putExtra("title", "收藏夹");
        this.activity.startActivity(intent);
    }

}
