/*
 * Routes a JSON message to the handler registered for the integer in its h.is field, and reports
 * whether the caller should go on processing the message. Types with no registered handler go to
 * the optional fallback listener instead.
 */
package com.solmevex.net;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageDispatcher implements JsonHandler {

    /**
     * Raw map from boxed Integer type to JsonHandler.
     */
    private HashMap handlers = new HashMap();

    private FallbackListener fallbackListener;

    public final void registerHandler(int type, JsonHandler handler) {
        this.handlers.put(type, handler);
    }

    public final void setFallbackListener(FallbackListener fallbackListener) {
        this.fallbackListener = fallbackListener;
    }

    @Override
    public final boolean handle(JSONObject json) {
        try {
            final String messageType = json.getJSONObject("h").getString("is");

            if (messageType == null || "".equals(messageType)) {
                return false;
            }

            final int type = Integer.parseInt(messageType);
            // Type 0 is accepted without consulting any handler.
            if (type == 0) {
                return true;
            }

            if (this.handlers.containsKey(type)) {
                final JsonHandler handler = (JsonHandler) this.handlers
                        .get(type);
                handler.handle(json);
                // A handler registered for a negative type still runs, but the result is then
                // false. The result is also false for an empty or unknown type or a JSON error,
                // and the handler's own return value is ignored.
                if (type > 0) {
                    return true;
                }
            } else if (this.fallbackListener != null) {
                this.fallbackListener.onUnknownMessage();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
