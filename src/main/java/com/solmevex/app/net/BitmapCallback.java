/*
 * Callback that receives a decoded bitmap together with the cache file path it belongs to.
 */
package com.solmevex.app.net;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmap(Bitmap bitmap, String path );
}
