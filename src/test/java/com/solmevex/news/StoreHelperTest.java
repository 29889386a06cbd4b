/*
 * Covers StoreHelper's favourites store using entries shaped like items of channel 101. Adding
 * keeps the newest first, and removing by docid drops only that entry. Sharing starts a chooser
 * wrapping a send Intent whose text is the title and URL. entry and docids are reused by the
 * favourites screen tests.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites store behind the favourites and article screens: add, remove, is-stored, order, share. */
@RunWith(RobolectricTestRunner.class)
public class StoreHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** An artList entry of the stand-in's channel 101. */
	static JSONObject entry(int seq) throws Exception {
		// The docid is 101 followed by seq zero-padded to three digits, so seq 7 gives 101007 and
		// seq 28 gives 101028; the URL reuses it.
		String docid = String.format("101%03d", seq);
		return new JSONObject().put("docid", docid).put("title", "标题" + seq)
				.put("digest", "摘要" + seq).put("ptime", "2024-06-03 18:00:00")
				.put("ico", "/img/p1.png").put("url", "http://news.example/" + docid + ".html");
	}

	/**
	 * Joins the docids in array order with single spaces so a whole list can be compared with one
	 * string; an empty array gives an empty string.
	 */
	static String docids(JSONArray array) throws Exception {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < array.length(); i++) {
			out.append(array.getJSONObject(i).getString("docid")).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void addKeepsNewestFirstRemoveDropsOnlyThatArticle() throws Exception {
		for (int seq = 1; seq <= 4; seq++) {
			StoreHelper.addStoredArticle(context, entry(seq));
		}
		// Four adds in seq order come back reversed: each new favourite goes to the front.
		assertEquals("101004 101003 101002 101001", docids(StoreHelper.getStoredArticles(context)));
		assertTrue(StoreHelper.isStoredArticle(context, "101002"));

		StoreHelper.removeStoredArticle(context, "101002");
		assertEquals("101004 101003 101001", docids(StoreHelper.getStoredArticles(context)));
		assertFalse(StoreHelper.isStoredArticle(context, "101002"));
		assertTrue(StoreHelper.isStoredArticle(context, "101001"));
	}

	@Test
	public void shareOffersTitleAndUrl() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StoreHelper.shareArticle(activity, entry(7));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("标题7\nhttp://news.example/101007.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
