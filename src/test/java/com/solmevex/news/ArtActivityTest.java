/*
 * Drives ArtActivity under Robolectric with a channel's artList fetched from the server that
 * TestSupport starts. It then checks paging by flings, loading older entries from the last page,
 * opening an article, returning, favourites and refresh. Every gesture goes through the activity's
 * own dispatchTouchEvent and is followed by idling the main looper, so the flipper's work has run
 * before the page is inspected. The page shown is found as the flipper's visible child, and its
 * tiles are collected by id, so the assertions count and read what would be on screen.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmevex.app.net.RequestManager;
import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A channel's entries as pages of tiles, paged by flings, with load-more and refresh. */
@RunWith(RobolectricTestRunner.class)
public class ArtActivityTest {

	/**
	 * Both artList and the activity send requests, so the server must be running before each test.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** The channel's newest count entries as the server's artList (what the tiles hand on). */
	static JSONObject artList(String channel, int count) throws Exception {
		// A one-slot array lets the anonymous callback hand the reply back to this method.
		final JSONObject[] got = new JSONObject[1];
		RequestManager manager = new RequestManager(RuntimeEnvironment.getApplication());
		manager.setResultCallback(new ResultCallback() {
			public void onJson(JSONObject json) {
				got[0] = json;
			}

			public void onBytes(byte[] bytes) {
			}
		});
		RequestBuilder builder = new RequestBuilder(RuntimeEnvironment.getApplication(), "artList");
		builder.putBodyField("channel_id", channel);
		// The count travels as a string body field; 13, as the main test asks, gives three pages.
		builder.putBodyField("count", "" + count);
		manager.send(builder);
		// Waits until onJson has stored a reply; getJSONObject then throws if that reply has no
		// artList.
		TestSupport.waitFor(() -> got[0] != null);
		return got[0].getJSONObject("artList");
	}

	/** A horizontal swipe of ten moves at height y on the screen (320 px wide), through the activity's own touch dispatch. */
	static void fling(Activity activity, float fromX, float toX, float y) {
		// All events share one down time, and the moves are 10 ms apart, so the whole swipe spans
		// 110 ms.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Move i covers i tenths of the distance: from 300 to 40 each step goes 26 px left,
			// reaching 40 on the tenth.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
		// A second of looper time lets the flip and any load it starts run on the main thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A swipe that starts and ends on the shown page's widest tile: it turns the page and opens nothing. */
	private void swipe(Activity activity, float fromX, float toX) {
		View widest = null;
		for (View tile : page(activity)) {
			// On a tie the first tile is kept; the widest tile gives the swipe a height that
			// crosses a tile.
			widest = widest == null || tile.getWidth() > widest.getWidth() ? tile : widest;
		}
		int[] at = new int[2];
		widest.getLocationInWindow(at);
		// The swipe runs at the tile's vertical centre, in window coordinates.
		fling(activity, fromX, toX, at[1] + widest.getHeight() / 2);
		// A swipe over a tile must not also count as a tap that opens its article.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** A tap (down, up) at the middle of the view, through the activity's own touch dispatch. */
	private static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Integer division halves the sizes, so the tap lands within a pixel of the centre.
		float x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// No move comes between the down and the up, which are 50 ms apart at the same point.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tiles (rl_content) of the page shown, in view order. */
	private static List<View> tiles(View view, List<View> out) {
		// Once a tile matches, the search stops there and does not look inside it.
		if (view.getId() == R.id.rl_content) {
			out.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tiles(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The page shown: the flipper's visible child (Robolectric's getCurrentView misses removals). */
	private List<View> page(Activity activity) {
		ViewGroup flipper = (ViewGroup) activity.findViewById(R.id.viewFlipper);
		int i = 0;
		// Assumes that at least one child is visible; the hidden children are other pages the
		// flipper keeps.
		while (flipper.getChildAt(i).getVisibility() != View.VISIBLE) {
			i++;
		}
		return tiles(flipper.getChildAt(i), new ArrayList<View>());
	}

	private String firstTitle(Activity activity) {
		// Reads the title of the first tile on the page shown.
		return ((TextView) page(activity).get(0).findViewById(R.id.tvTitle)).getText().toString();
	}

	private String label(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tvpage)).getText().toString();
	}

	@Test
	public void pagesFlingLoadMoreTileTapFavouritesAndRefresh() throws Exception {
		// Thirteen entries at six tiles a page make three pages of 6, 6 and 1.
		JSONObject channel = artList("101", 13);
		JSONArray entries = channel.getJSONArray("entryList");
		// The activity reads its channel as a JSON string from the data extra.
		ActivityController<ArtActivity> controller = Robolectric.buildActivity(ArtActivity.class,
				new Intent().putExtra("data", channel.toString())).setup();
		final ArtActivity activity = controller.get();
		assertEquals("今日头条", ((TextView) activity.findViewById(R.id.art_name)).getText().toString());
		assertEquals("1/3", label(activity));
		assertEquals(6, page(activity).size());

		swipe(activity, 300, 40);
		assertEquals("2/3", label(activity));
		// Page 2 starts at entry 6, the first entry after page 1's six.
		assertEquals(entries.getJSONObject(6).getString("title"), firstTitle(activity));
		swipe(activity, 300, 40);
		assertEquals("3/3", label(activity));
		assertEquals(1, page(activity).size());

		// The last page's fling asks the server for older entries: 17 more, the last page fills up.
		swipe(activity, 300, 40);
		// Thirty entries make five pages, so page 3 now holds entries 12 to 17 and its first title
		// is entry 12.
		TestSupport.waitFor(() -> "3/5".equals(label(activity)));
		assertEquals(30, activity.entries.length());
		assertEquals(6, page(activity).size());
		String twelfth = activity.entries.getJSONObject(12).getString("title");
		assertEquals(twelfth, firstTitle(activity));

		tap(activity, page(activity).get(0));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Text.class.getName(), open.getComponent().getClassName());
		// The position passed on is the entry's index in the full 30-entry list, not its place on
		// the page.
		assertEquals(12, open.getIntExtra("position", -1));
		assertEquals("今日头条", open.getStringExtra("title"));
		assertEquals(30, new JSONArray(open.getStringExtra("data")).length());

		// Back from the article: the same page, and paging back still shows the right pages.
		controller.pause().stop().restart().start().resume();
		assertEquals("3/5", label(activity));
		assertEquals(twelfth, firstTitle(activity));
		// Each left-to-right swipe goes back one page, so two of them go from 3 to 2 to 1.
		swipe(activity, 40, 300);
		swipe(activity, 40, 300);
		assertEquals("1/5", label(activity));
		assertEquals(entries.getJSONObject(0).getString("title"), firstTitle(activity));
		// Forward again: the right pages, and the flipper keeps only the page shown and the last.
		swipe(activity, 300, 40);
		swipe(activity, 300, 40);
		assertEquals("3/5", label(activity));
		assertEquals(twelfth, firstTitle(activity));
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.viewFlipper)).getChildCount());

		activity.findViewById(R.id.iv_favorite).performClick();
		assertEquals(StoreListActivity2.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Refresh loads the channel's newest 24 and shows them from page 1.
		activity.findViewById(R.id.iv_refresh).performClick();
		// Twenty-four entries at six a page give four pages.
		TestSupport.waitFor(() -> "1/4".equals(label(activity)));
		assertEquals(24, activity.entries.length());
	}

	@Test
	public void dataWithoutAnEntryListClosesTheScreen() {
		// Only create() runs, so the screen must already be finishing after onCreate.
		assertTrue(Robolectric.buildActivity(ArtActivity.class,
				new Intent().putExtra("data", "{\"name\": \"今日头条\"}")).create().get().isFinishing());
	}
}
