package com.solmevex.net;

/**
 * {@link MessageDispatcher} fallback listener. Invoked when message can't be
 * dispatched to a {@link JsonHandler}.
 */
public interface FallbackListener {

    /**
     * Message can't be dispatched to any handler.
     */
    void onUnknownMessage();
}
