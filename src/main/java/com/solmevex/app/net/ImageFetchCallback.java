/*
 * Finishes a download started by ImageCache.downloadBitmap. The bytes are decoded once, placed in
 * the shared memory cache, handed to the listener captured at creation and saved as the cache
 * file; JSON replies are ignored.
 */
package com.solmevex.app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solmevex.image.BitmapSaver;
import com.solmevex.net.ResultCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 网络请求回调
 * 
 */
final class ImageFetchCallback implements ResultCallback {

	private final String key;
	final ImageCache cache;
	/**
	 * 发起本次下载的回调（cache的listener会被之后的请求替换）
	 */
	private final BitmapCallback listener;

	ImageFetchCallback(ImageCache cache, String key) {
		this.cache = cache;
		this.key = key;
		this.listener = cache.listener;
	}

	@Override
	public final void onJson(JSONObject json) {
	}

	@Override
	public final void onBytes(byte[] buf) {

		Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
		SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmap);
		ImageCache.memoryCache.put(key, softReference);
		// The listener is called before the file is written, so the caller still gets the image if
		// saving fails.
		listener.onBitmap(softReference.get(), ImageCache.cacheDir + key);
		try {
			File file = new File(ImageCache.cacheDir + key);
			// Writes to the same cacheDir + key path that loadBitmap checks, so a later miss in
			// memory is served from disk.
			BitmapSaver.saveBitmap(bitmap, file.getParent(), file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
