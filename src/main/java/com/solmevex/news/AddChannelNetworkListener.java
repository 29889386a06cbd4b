package com.solmevex.news;

import android.widget.Toast;

import com.solmevex.net.util.ErrorListener;

final class AddChannelNetworkListener implements ErrorListener {

    final AddChanelActivity activity;
    
    AddChannelNetworkListener(AddChanelActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Every error id gets the same toast and a fresh reload of the channels.
     */
    public void onError(int errorId) {
        Toast.makeText(this.activity.getApplicationContext(), "网络连接中，多点我几下吧~", Toast.LENGTH_SHORT).show();
        this.activity.reloadChannels();
    }
}
