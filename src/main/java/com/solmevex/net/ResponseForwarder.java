package com.solmevex.net;

import com.solmevex.net.util.ResponseListener;

/**
 * Passes RequestController responses on to DataLoader's protected onBytesReceived, which is
 * reachable within this package.
 */
final class ResponseForwarder implements ResponseListener {

    /**
     * Loader that receives the response.
     */
    final DataLoader owner;

    /**
     * Creates listener for {@link DataLoader}.
     */
    ResponseForwarder(DataLoader loader) {
        this.owner = loader;
    }

    @Override
    public final void onResponse(byte[] data) {
        this.owner.onBytesReceived(data);
    }
}
