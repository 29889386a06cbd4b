package com.solmevex.net;

import org.json.JSONObject;

/**
 * Callback used in {@link DataLoader} download to notify that new
 * data/file/Json is available for processing.
 */
public interface ResultCallback {

    /**
     * Invoked after JSON has been received.
     */
    void onJson(JSONObject json);

    /**
     * Invoked after downloading blob, when it can be processed.
     */
    void onBytes(byte[] downloadedFile);
}
