/*
 * Handles a tap on a favorite row. It records the article's docid as shown and greys the row title
 * unless the row was built as highlighted. It then opens the Text activity with the whole item
 * list, the tapped position and a fixed title.
 */
package com.solmevex.news;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class FavoriteClickListener implements View.OnClickListener {

    private final JSONObject article;
    private final boolean highlighted;
    private final RelativeLayout itemLayout;
    private final int position;
    final StoreListActivity2 activity;

    FavoriteClickListener(StoreListActivity2 activity, JSONObject article,
            boolean highlighted, RelativeLayout itemLayout, int position) {
        this.activity = activity;
        this.article = article;
        this.highlighted = highlighted;
        this.itemLayout = itemLayout;
        this.position = position;
    }

    public void onClick(View v) {
        // A missing docid only skips the shown-mark; the title is still recolored and the article
        // still opens.
        try {
            String docId = article.getString("docid");
            AlreadyShowStore.markShown(this.activity.getApplicationContext(), docId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!highlighted) {
            TextView titleView = (TextView) itemLayout.getChildAt(0);
            titleView.setTextColor(Color.parseColor("#ffbbbbbb"));
        }
        Intent intent = new Intent(this.activity.getApplicationContext(), Text.class);
        // Text gets all items as JSON text plus the index, not just the tapped article.
        intent.putExtra("data", this.activity.items.toString());
        intent.putExtra("position", this.position);
        intent.putExtra("title", "收藏夹");
        this.activity.startActivity(intent);
    }

}
