/*
 * Positive-button handler of the clear-cache dialog. It clears the preference files through the
 * CacheManager singleton, then rewrites the clear-cache preference's summary and shows a success
 * toast.
 */
package com.solmevex.news;

import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.Toast;

import com.solmevex.cache.CacheManager;

final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The clear-cache preference whose summary is rewritten; it is supplied by
     * ClearCachePrefListener, not taken from the dialog.
     */
    private final Preference preference;
    final ClearCachePrefListener clearCacheListener;
    
    ClearCacheConfirmListener(ClearCachePrefListener clearCacheListener, Preference preference) {
        this.clearCacheListener = clearCacheListener;
        this.preference = preference;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        CacheManager.getInstance(this.clearCacheListener.activity.getApplicationContext()).clearPrefFiles();
        this.preference.setSummary("清除缓存的临时文件,当前缓存文件大小为0B");
        
        Toast.makeText(this.clearCacheListener.activity.getApplicationContext(), "清除成功！", Toast.LENGTH_LONG).show();
    }
}
