package com.solmevex.net;

import org.json.JSONObject;

/**
 * MessageDispatcher implements this too, so dispatchers can be registered as handlers.
 */
public interface JsonHandler {

    /**
     * Handles a JSON.
     * 
     * @param json The received json document.
     * @return true if json has been accepted, false otherwise.
     */
    boolean handle(JSONObject json);
}
