package com.solmevex.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility to build JSON request.
 */
public final class RequestBuilder {

    /**
     * Root element.
     */
    private JSONObject root;

    /**
     * Request header fields.
     */
    private JSONObject header;

    /**
     * Request body fields.
     */
    private JSONObject body;

    /**
     * Header fields come from the PhoneInfo singleton; "pt" is added only when pushType is not
     * null.
     */
    public RequestBuilder(Context context, String pushType) {
        this.root = new JSONObject();
        this.header = new JSONObject();
        this.body = new JSONObject();

        final PhoneInfo phoneInfo = PhoneInfo.getInstance(context);

        try {
            // With org.json, a null value removes the key instead of storing it, so a missing
            // PhoneInfo value leaves the field out.
            this.header.put("p", phoneInfo.getUniqueId());
            this.header.put("n", phoneInfo.getNetworkType());
            this.header.put("uid", phoneInfo.getUserId());
            if (pushType != null) {
                this.header.put("pt", pushType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts JSON request object into a string.
     * 
     * @return String; null on error.
     */
    public final String toJsonString() {
        String requestString = null;
        try {
            // Body and header are attached only here, so fields added any time before this call
            // are included.
            this.root.put("b", this.body);
            this.root.put("h", this.header);
            requestString = this.root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestString;
    }

    /**
     * Puts a simple key-value in the request body.
     */
    public final void putBodyField(String key, String value) {
        try {
            this.body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds field "dt" into header and sets its value to "2".
     */
    public final void markDataType() {
        try {
            // The value is the string "2", not a number.
            this.header.put("dt", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
