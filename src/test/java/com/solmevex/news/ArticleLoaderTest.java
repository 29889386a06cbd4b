/*
 * Checks ArticleLoader against channel 101 on the server, whose article count the test rewrites in
 * articles.json. Each callback is logged as a string, so a whole sequence of replies can be
 * compared at once. load waits for the expected number of calls and then lingers to catch any
 * extra one. The loader's cache lives in the channel's SharedPreferences, and the test backdates
 * its _old_time to make the cache stale.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ArticleLoader: the cache it reports first, when it asks the server, and how it merges. */
@RunWith(RobolectricTestRunner.class)
public class ArticleLoaderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/** Each callback as "updated:first docid:entry count". */
	private final List<String> calls = new ArrayList<String>();
	/**
	 * A reply with no entries or no docid is logged as bad, which then fails the string
	 * comparisons.
	 */
	private final ArticleCallback callback = (data, updated, updateTime) -> {
		try {
			JSONArray entries = data.getJSONArray("entryList");
			calls.add(updated + ":" + entries.getJSONObject(0).getString("docid") + ":"
					+ entries.length());
		} catch (Exception e) {
			calls.add("bad");
		}
	};

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		setArticleCount(30);
	}

	/** Channel 101 on the server gets n articles, the newest numbered n. */
	private static void setArticleCount(int n) throws Exception {
		File file = new File(TestSupport.dataDir, "articles.json");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Only the first match is changed, and the pattern needs channel 101's n written with
		// exactly this spacing.
		text = text.replaceFirst("\"101\": \\{\"n\": \\d+", "\"101\": {\"n\": " + n);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private void load(boolean forced, int expectedCalls) throws Exception {
		calls.clear();
		new ArticleLoader(context, "101").load(callback, forced);
		TestSupport.waitFor(() -> calls.size() >= expectedCalls);
		// Nothing more arrives afterwards.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes the cached copy 7 hours old: past the 6 hour freshness. */
	private void ageCache() {
		SharedPreferences prefs = context.getSharedPreferences("101", Context.MODE_PRIVATE);
		// Seven hours is 25,200,000 ms before now.
		prefs.edit().putLong("_old_time", System.currentTimeMillis() - 7 * 3600 * 1000L).commit();
	}

	@Test
	public void aFreshCacheAnswersAloneAStaleOneIsToppedUpWithNewerArticles() throws Exception {
		// No cache: one request, the newest 24 of 30.
		load(false, 1);
		assertEquals("[true:101030:24]", calls.toString());

		// Two newer articles on the server; the cache is fresh, so it is not asked.
		setArticleCount(32);
		load(false, 1);
		assertEquals("[true:101030:24]", calls.toString());

		// Stale: the cache first, then the 2 newer ones ahead of 22 cached, 24 in all.
		ageCache();
		// The server has 32 articles and the cache holds 30 down to 7: the new 101032 and 101031
		// come first, then the cached 101030 down to 101009, 24 in all.
		load(false, 2);
		assertEquals("[true:101030:24, true:101032:24]", calls.toString());
		JSONArray merged = new JSONObject(context.getSharedPreferences("101", 0)
				.getString("data", "")).getJSONArray("entryList");
		assertEquals("101030", merged.getJSONObject(2).getString("docid"));
		assertEquals("101009", merged.getJSONObject(23).getString("docid"));

		// Stale with nothing newer: the cache is kept and the reply is not marked new.
		ageCache();
		load(false, 2);
		assertEquals("[true:101032:24, false:101032:24]", calls.toString());
		// The timestamp is renewed to within the last minute, so the cache counts as fresh again.
		assertTrue(context.getSharedPreferences("101", 0).getLong("_old_time", 0)
				> System.currentTimeMillis() - 60000);
	}

	@Test
	public void aForcedLoadSkipsTheCacheAndAsksTheServer() throws Exception {
		// This fills a fresh cache, so only a forced load can see article 33.
		load(false, 1);
		setArticleCount(33);
		load(true, 1);
		assertEquals("[true:101033:24]", calls.toString());
	}
}
