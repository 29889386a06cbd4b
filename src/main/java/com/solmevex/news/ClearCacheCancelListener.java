/*
 * Negative-button handler of the clear-cache dialog; it does nothing, so pressing cancel just
 * closes the dialog and leaves the cache untouched.
 */
package com.solmevex.news;

import android.content.DialogInterface;

final class ClearCacheCancelListener implements DialogInterface.OnClickListener {

    final ClearCachePrefListener clearCacheListener;
    
    ClearCacheCancelListener(ClearCachePrefListener clearCacheListener) {
        this.clearCacheListener = clearCacheListener;
        
    }
    
    public void onClick(DialogInterface dialog, int which) {
    }
}
