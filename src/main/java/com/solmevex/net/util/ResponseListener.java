/*
 * Receives a finished request's body bytes, which can be null.
 */
package com.solmevex.net.util;

public interface ResponseListener
{
	public abstract void onResponse(byte[] data);
}
