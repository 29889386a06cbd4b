/*
 * Toggles the subscription of the search result at its position. If ChannelOrder holds the channel
 * name, it is removed; otherwise it is added with its id. The row's check image then flips to
 * match what SearchResultAdapter would draw.
 */
package com.solmevex.news;

import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

final class SubscribeClickListener implements View.OnClickListener {

    final SearchResultAdapter adapter;
    private final int position;

    SubscribeClickListener(SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject obj = this.adapter.activity.resultArray.getJSONObject(position);
            String columnName = obj.getString("name");
            String columnId = obj.getString("id");
            // The check view is found by its Integer position tag; if that row is not currently in
            // the list, nothing is toggled.
            ImageView imageView = (ImageView) this.adapter.activity.resultList
                    .findViewWithTag(Integer.valueOf(position));
            if (imageView != null) {
                if (ChannelOrder.getInstance(this.adapter.activity.getApplicationContext())
                        .hasChannel(columnName)) {
                    ChannelOrder.getInstance(this.adapter.activity.getApplicationContext())
                            .removeChannel(columnName);
                    imageView.setImageResource(R.drawable.btn_check_on);
                } else {
                    ChannelOrder.getInstance(this.adapter.activity.getApplicationContext())
                            .addChannel(columnName, columnId);
                    imageView.setImageResource(R.drawable.btn_check_off);
                }
            }

        } catch (Exception e) {
            // Any failure, including a missing name or id, is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

}
