package com.solmevex.news;

import android.widget.Toast;

import com.solmevex.net.util.ErrorListener;

final class AddChannelNetworkListener implements ErrorListener {

    final AddChanelActivity activity;
    
    AddChannelNetworkListener(AddChanelActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Each failure gets the same toast and a fresh reload of the channels. A failed request reports
     * its cause and then 1006 (no result): 1006 is skipped, so one failure makes one retry.
     */
    public void onError(int errorId) {
        if (errorId == 1006) {
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), "网络连接中，多点我几下吧~", Toast.LENGTH_SHORT).show();
        this.activity.reloadChannels();
    }
}
