/*
 * Checks ImageCache's lookup order against the local test server. A first load returns null and
 * later delivers the bitmap through the callback, saved to cacheDir plus the key. A second load
 * returns the same bitmap from memoryCache, and after the memory is cleared the saved file still
 * answers directly. The test then checks that ConditionalImageLoader loads nothing while the
 * set_downloadimg preference is true and does load once it is false. Finally it checks that two
 * downloads started on one cache reach their own callbacks. memoryCache is static and shared, so
 * it is cleared before each phase.
 */
package com.solmevex.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.solmevex.news.ConditionalImageLoader;
import com.solmevex.news.TestSupport;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The image path: memory, the cache file, the server (saved to the file); the no-picture setting. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	/**
	 * Callback that keeps the last bitmap and file path it received; the test polls these fields.
	 */
	static final class Got implements BitmapCallback {
		Bitmap bitmap;
		String path;

		public void onBitmap(Bitmap bitmap, String path) {
			this.bitmap = bitmap;
			this.path = path;
		}
	}

	@Test
	public void memoryThenFileThenServerAndNoPictureSetting() throws Exception {
		TestSupport.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageCache.memoryCache.clear();
		Context context = RuntimeEnvironment.getApplication();
		String key = "/img/p3.png";
		// Deleting the cache file makes the first load go to the server.
		new File(ImageCache.cacheDir + key).delete();
		final Got got = new Got();
		// Null means neither memory nor the file held the image, so it arrives later through the
		// callback.
		assertNull(new ImageCache(context).loadBitmap(key, got));
		TestSupport.waitFor(() -> got.bitmap != null);
		assertEquals(ImageCache.cacheDir + key, got.path);
		assertTrue(new File(got.path).isFile());
		// A new ImageCache instance still finds the bitmap, because memoryCache is shared between
		// instances.
		assertSame(got.bitmap, new ImageCache(context).loadBitmap(key, new Got()));
		ImageCache.memoryCache.clear();
		// With memory cleared, the saved file yields a bitmap that is returned directly.
		assertNotNull(new ImageCache(context).loadBitmap(key, new Got()));

		key = "/img/p4.png";
		new File(ImageCache.cacheDir + key).delete();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("set_downloadimg", true).commit();
		new ConditionalImageLoader(context).loadBitmap(key, got);
		// Lets half a second pass while running main-thread tasks, so a load, had one started,
		// would have time to finish before the check.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Nothing was cached for p4 while the preference was true.
		assertFalse(ImageCache.memoryCache.containsKey(key));
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("set_downloadimg", false).commit();
		new ConditionalImageLoader(context).loadBitmap(key, got);
		// Waits on the path rather than the bitmap, since got still holds the bitmap from the
		// first key.
		TestSupport.waitFor(() -> (ImageCache.cacheDir + "/img/p4.png").equals(got.path));

		// Two downloads at once through one cache: each caller gets its own image.
		ImageCache.memoryCache.clear();
		// Both files are deleted so that each load has to download.
		new File(ImageCache.cacheDir + "/img/p1.png").delete();
		new File(ImageCache.cacheDir + "/img/p2.png").delete();
		ImageCache cache = new ImageCache(context);
		final Got first = new Got();
		final Got second = new Got();
		cache.loadBitmap("/img/p1.png", first);
		cache.loadBitmap("/img/p2.png", second);
		TestSupport.waitFor(() -> first.bitmap != null && second.bitmap != null);
		// Each path matching its own key shows that the two callbacks were not mixed up.
		assertEquals(ImageCache.cacheDir + "/img/p1.png", first.path);
		assertEquals(ImageCache.cacheDir + "/img/p2.png", second.path);
	}
}
