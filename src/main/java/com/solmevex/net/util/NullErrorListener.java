/*
 * Error listener that ignores every result code it receives.
 */
package com.solmevex.net.util;

public class NullErrorListener implements ErrorListener {

	/* (non-Javadoc)
	 * @see com.solmevex.net.util.ErrorListener#onError(int)
	 */
	@Override
	public void onError(int error) {

	}

}
