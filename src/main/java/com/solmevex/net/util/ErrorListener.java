package com.solmevex.net.util;

/**
 * Codes: 1001 timeout or non-200, 1002 host connect failure, 1003 other failure, 1004 offline,
 * 1006 null result.
 */
public  interface ErrorListener {
    /**
     * Callback used to notify the user about the result code of the current request.
     *
     * @param error Result code of the request
     */
    void onError(int error);
}
