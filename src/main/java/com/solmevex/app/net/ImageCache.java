/*
 * Finds an image by key in three tiers: a static map of soft references shared by every instance,
 * then a file under the external cache directory, then a network download. A hit in memory or on
 * disk goes to the callback before loadBitmap returns it. On a miss loadBitmap returns null, and
 * ImageFetchCallback later decodes the bytes, fills the shared map, calls the listener and writes
 * the file for the next lookup.
 */
package com.solmevex.app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.solmevex.image.DensityUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageCache {

	/**
	 * 图片缓存的路径
	 */
	static final String cacheDir = Environment.getExternalStorageDirectory()
			+ "/.news/img_cach";

	/**
	 * 内存图片缓存
	 */
	static HashMap memoryCache = new HashMap();

	private Context context; // 程序上下文环境
	private RequestManager requestManager;
	/**
	 * Set by each loadBitmap call and read when a download callback is created, so it holds the
	 * most recent caller's listener.
	 */
	BitmapCallback listener;

	public ImageCache(Context context) {
		// 使用程序context作为ImageCache的context
		// 以便可存活周期与全局application一致
		this.context = context.getApplicationContext();
		requestManager = new RequestManager(this.context);
	}

	/**
	 * 获取环境
	 * 
	 * @return
	 */
	protected final Context getContext() {
		return context;
	}

	/**
	 * 获取图片
	 * 
	 * @param key
	 *            图片文件的key
	 * @param listener
	 *            图片的回调
	 * @return
	 */
	public final Bitmap loadBitmap(String key, BitmapCallback listener) {
		// Must be stored before downloadBitmap runs, because ImageFetchCallback copies this field
		// in its constructor.
		this.listener = listener;
		// 首先在缓存中取图片
		Bitmap bitmap = null;
		if (memoryCache.containsKey(key)) {
			SoftReference<Bitmap> b = (SoftReference<Bitmap>) memoryCache
					.get(key);
			// The garbage collector may have cleared the soft reference; a null here falls through
			// to the disk lookup.
			bitmap = b.get();
			if (bitmap != null) {
				listener.onBitmap(bitmap, cacheDir + key);
				return bitmap;
			}
		}
		// key is appended to cacheDir as it stands, so it must bring its own leading separator to
		// land inside the folder, e.g. "/a.png".
		File file = new File(cacheDir + key);

		// Without a mounted card the file is not read even if it exists, and the image is
		// downloaded again.
		if (!DensityUtils.isSdCardMounted()) {
			bitmap = null;
			System.out.println("无sd卡");
		} else if (file.exists()) {
			// decodeFile returns null for an unreadable file, which also leads to a download.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		if (bitmap != null) {
			SoftReference<Bitmap> b = new SoftReference<Bitmap>(bitmap);
			// Puts a disk hit back into memory so the next call for this key is served from the
			// map.
			memoryCache.put(key, b);
			listener.onBitmap(b.get(), cacheDir + key);
		} else {
			// 如果没有下载，则开始下载
			downloadBitmap(key);
		}

		// Null on a miss; the image arrives later through the listener.
		return bitmap;
	}

	/**
	 * 下载并保存图片
	 * 
	 * @param key
	 *            图片的索引
	 */
	protected void downloadBitmap(String key) {
		// 每次下载用新的RequestManager，同时进行的下载各自回调
		requestManager = new RequestManager(context);
		requestManager.setResultCallback(new ImageFetchCallback(this, key));
		requestManager.downloadFile(key);
	}

}
