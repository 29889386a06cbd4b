package com.solmevex.net;

/**
 * Abstract byte source, used in place of downloaded bytes.
 */
public interface ByteSource {

    /**
     * Returns the bytes to process.
     */
    byte[] getBytes();
}
