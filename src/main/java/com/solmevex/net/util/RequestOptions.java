package com.solmevex.net.util;

/**
 * Options handed to the HTTP client.
 */
public interface RequestOptions {
}
