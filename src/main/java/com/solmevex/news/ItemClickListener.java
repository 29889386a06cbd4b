/*
 * Handles a click on one full-width row of ArtActivity: records the article's docid as read, greys
 * the row's title unless the row is highlighted, and opens Text with the whole entries list, this
 * row's index and the channel name. Entries and the channel name are read from the activity at
 * click time, not when the listener is built.
 */
package com.solmevex.news;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整宽条目的点击：标记已读，非高亮条目的标题变灰，打开Text并定位到该条目。
 */
final class ItemClickListener implements View.OnClickListener {

    private final JSONObject entry;
    private final boolean highlighted;
    private final RelativeLayout itemLayout;
    private final int index;
    final ArtActivity activity;

    ItemClickListener(ArtActivity activity, JSONObject entry,
            boolean highlighted, RelativeLayout itemLayout, int index) {
        this.activity = activity;
        this.entry = entry;
        this.highlighted = highlighted;
        this.itemLayout = itemLayout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            AlreadyShowStore.markShown(this.activity.getApplicationContext(),
                    entry.getString("docid"));
        } catch (JSONException e) {
            // A missing docid is only logged; the title still greys and the page still opens.
            e.printStackTrace();
        }
        // 高亮条目保持白色标题
        if (!highlighted) {
            // The title is expected to be the row layout's first child.
            TextView tvTitle = (TextView) itemLayout.getChildAt(0);
            tvTitle.setTextColor(Color.parseColor("#ffbbbbbb"));
        }
        Intent intent = new Intent(this.activity.getApplicationContext(), Text.class);
        intent.putExtra("data", this.activity.entries.toString());
        intent.putExtra("position", this.index);
        intent.putExtra("title", this.activity.channelName);
        this.activity.startActivity(intent);
    }

}
