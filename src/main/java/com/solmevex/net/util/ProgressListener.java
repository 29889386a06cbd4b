package com.solmevex.net.util;

/**
 * May be invoked on the request's worker thread, not the UI thread.
 */
public  interface ProgressListener {
    /**
     * Called when a request is progressing
     *
     * @param totalBytes Total number of bytes that were received
     */
    void onProgress( int totalBytes);
}
