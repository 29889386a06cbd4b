/*
 * Tests two CacheManager rules. A saved value counts as valid only while a duration saved for its
 * key has not run out. clearPrefFiles deletes the preference files named after subscribed channel
 * ids and leaves all others in place.
 */
package com.solmevex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solmevex.news.ChannelOrder;
import com.solmevex.news.TestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache rules DataLoader and the settings screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
	private Context context;
	private CacheManager cache;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		// The instance is fetched after TestSupport.resetSingletons has run, in each test's setUp.
		cache = CacheManager.getInstance(context);
	}

	@Test
	public void savedValueIsValidUntilItsDurationRunsOut() throws Exception {
		assertFalse(cache.isValid("never"));
		cache.saveValue("k", "v");
		assertFalse("no duration: expired at once", cache.isValid("k"));
		cache.saveDuration("k", 60000);
		assertTrue(cache.isValid("k"));
		assertEquals("v", cache.getValue("k"));
		// A 1 ms duration followed by a 20 ms sleep leaves the entry expired.
		cache.saveDuration("k", 1);
		Thread.sleep(20);
		assertFalse(cache.isValid("k"));
	}

	@Test
	public void clearPrefFilesDeletesOnlyTheSubscribedChannelsFiles() {
		// Subscribing a channel with id c1 makes c1's preference file one that clearPrefFiles must
		// remove.
		ChannelOrder.getInstance(context).addChannel("体育", "c1");
		context.getSharedPreferences("c1", Context.MODE_PRIVATE).edit().putString("x", "1").commit();
		context.getSharedPreferences("other", Context.MODE_PRIVATE).edit().putString("x", "1").commit();
		// SharedPreferences are stored as name.xml under the app's shared_prefs folder, so the
		// files can be checked directly.
		File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		assertTrue(new File(dir, "c1.xml").exists());
		cache.clearPrefFiles();
		assertFalse(new File(dir, "c1.xml").exists());
		assertTrue(new File(dir, "other.xml").exists());
	}
}
