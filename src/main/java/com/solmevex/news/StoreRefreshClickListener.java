/*
 * Click handler that reloads the favorites list by calling StoreListActivity.refreshStores on each
 * click.
 */
package com.solmevex.news;

import android.view.View;

final class StoreRefreshClickListener implements View.OnClickListener {

    final StoreListActivity activity;
    
    StoreRefreshClickListener(StoreListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.refreshStores();
    }

}
