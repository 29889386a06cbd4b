package com.solmevex.net;

import android.content.Context;

import com.solmevex.cache.CacheManager;
import com.solmevex.net.util.ErrorListener;
import com.solmevex.net.util.ProgressListener;
import com.solmevex.net.util.RequestController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data loader for JSON/data upload/download request.
 * <br/>
 * This class uses a cache to store server responses.
 */
public final class DataLoader {

    /**
     * The actual request sender implementation.
     */
    private RequestController requestController;

    /**
     * Callback to be invoked when a response has been received.
     */
    private ResultCallback resultCallback;

    /**
     * Cache timeout.
     */
    private long cacheTime;

    /**
     * First part of cache key ("source" here).
     */
    private String keyPrefix;

    /**
     * Second part of cache key ("path").
     */
    private String keySuffix;

    /**
     * Context used to access the cache.
     */
    private Context context;

    /**
     * Whether the cache is consulted before sending a request.
     */
    private boolean cacheEnabled = true;

    /**
     * Used to dispatch received json.
     */
    private MessageDispatcher dispatcher;

    private ByteSource byteSource;

    public DataLoader(Context context) {
        this.requestController = new RequestController(context);
        this.context = context;
    }

    /**
     * Without a dispatcher, every response is accepted. The JSON must hold an object "b", or the
     * callback is skipped.
     */
    private void processResponse(String responseText, boolean writeCache)
            throws JSONException {
        final JSONObject json = new JSONObject(responseText);
        System.out.println("download json ----->" + json);
        boolean bodyHandles = true;
        if (this.dispatcher != null) {
            bodyHandles = dispatcher.handle(json);
        }

        if (bodyHandles) {
            this.resultCallback.onJson(json.getJSONObject("b"));
            // Only network responses are cached, and only when cacheTime is nonzero; cache replays
            // pass false, so they never extend the stored duration.
            if (0L != cacheTime && writeCache) {
                final CacheManager cm = CacheManager
                        .getInstance(this.context);
                cm.saveValue(this.keyPrefix + this.keySuffix, responseText);
                cm.saveDuration(this.keyPrefix + this.keySuffix, this.cacheTime);
            }
        }
    }

    /**
     * Cancels current request.
     */
    public final void cancel() {
        this.requestController.cancel();
    }

    /**
     * Informs the loader that cache should be used with given cache timeout.
     */
    public final void setCacheTime(long cacheTime) {
        // A cacheTime of 0 still reads the cache but never writes to it.
        this.cacheTime = cacheTime;
        this.cacheEnabled = true;
    }

    /**
     * Sets the dispatcher to use in order to pre-process received json.
     */
    public final void setDispatcher(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void setProgressListener(ProgressListener progressListener) {
        this.requestController.setProgressListener(progressListener);
    }

    public final void setErrorListener(ErrorListener errorListener) {
        this.requestController.setErrorListener(errorListener);
    }

    public final void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        // The forwarder is installed only here, so this must be called before request for network
        // responses to reach this loader.
        this.requestController.setDataListener(new ResponseForwarder(this));
    }

    public final void request(String url, String source, String path) {
        if (!this.cacheEnabled) {
            this.requestController.execute(url, source, path);

        } else {
            // Stored so processResponse writes under the same key that was looked up.
            this.keyPrefix = source;
            this.keySuffix = path;

            final CacheManager cm = CacheManager
                    .getInstance(this.context);
            // The key is plain concatenation, so "ab" + "c" and "a" + "bc" share one entry.
            final String key = source + path;

            String responseText = null;
            if (cm.isValid(key)) {
                responseText = cm.getValue(key);
            }

            // A cache hit is delivered directly on the calling thread, with no request sent.
            if (responseText != null) {
                try {
                    this.processResponse(responseText, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                this.requestController.execute(url, source, path);
            }
        }
    }

    /**
     * Invoked after download complete.
     * 
     * @param bytes Downloaded bytes.
     */
    protected final void onBytesReceived(byte[] bytes) {
        // onBytes always gets the downloaded bytes, even when byteSource replaces them for
        // parsing.
        this.resultCallback.onBytes(bytes);
        try {
            if (this.byteSource != null) {
                bytes = this.byteSource.getBytes();
            }
            // Decoded as UTF-8; a decode or parse failure is swallowed and onJson is not called.
            final String responseText = new String(bytes, "utf-8");
            this.processResponse(responseText, true);
        } catch (Exception e) {
            // errors are ignored
        }
    }
}
