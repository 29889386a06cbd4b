/*
 * Saves eight channels, opens HomeActivity and checks its pages of tile grids. It covers icons and
 * data fetched per channel, a tap that opens ArtActivity, a swipe to page 2 and its add tile, and
 * the pages rebuilt on return after a channel is removed. The swipe goes straight to
 * scrollLayout's dispatchTouchEvent, and the indicator is read only after the looper has been
 * idled long enough for the scroll to end.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home screen's pages of channel tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/** A quick swipe to the left, starting on a tile. */
	private static void swipeLeft(HomeActivity home) {
		long down = SystemClock.uptimeMillis();
		// Down at x 300, then six moves of 40 px left every 10 ms, reaching 60 at 60 ms; the up at
		// 70 ms ends a 240 px fling.
		for (int i = 0; i <= 6; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			home.scrollLayout.dispatchTouchEvent(
					MotionEvent.obtain(down, down + i * 10, action, 300 - i * 40, 100, 0));
		}
		home.scrollLayout.dispatchTouchEvent(
				MotionEvent.obtain(down, down + 70, MotionEvent.ACTION_UP, 60, 100, 0));
	}

	@Test
	public void tilesLoadTheirChannelsPagesSwipeAndTilesOpenArticlesOrAddChannels()
			throws Exception {
		// Eight channels, each with its own icon, fill page 1; the add tile goes to page 2.
		String[] ids = {"101", "102", "103", "201", "202", "203", "204", "301"};
		ChannelOrder order = ChannelOrder.getInstance(context);
		for (String id : ids) {
			order.addChannel("频道" + id, id);
		}
		order.save();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(
				HomeActivity.class, new Intent(context, HomeActivity.class)).setup();
		HomeActivity home = controller.get();
		// Eight channels fill page 1 and the add tile is the ninth, so there are two pages.
		assertEquals(2, home.scrollLayout.getChildCount());
		GridView page1 = (GridView) home.scrollLayout.getChildAt(0);
		// Each tile gets its channel's 32 px icon from the server (the placeholder is 48 px).
		TestSupport.waitFor(() -> {
			for (int i = 0; i < 8; i++) {
				if (TestSupport.iconWidth(page1, i) != 32) {
					return false;
				}
			}
			// The data map reaches eight once every channel has answered.
			return home.dataByPosition.size() == 8;
		});
		// Binding the add tile opens nothing.
		assertNull(shadowOf(home).getNextStartedActivity());

		// Tile 1 is channel 102, whose artList has 13 entries.
		page1.performItemClick(page1.getChildAt(1), 1, 1);
		Intent art = shadowOf(home).getNextStartedActivity();
		assertEquals(ArtActivity.class.getName(), art.getComponent().getClassName());
		JSONObject data = new JSONObject(art.getStringExtra("data"));
		assertEquals("102", data.getString("id"));
		assertEquals(13, data.getJSONArray("entryList").length());

		// A swipe to the left turns to page 2 and the page number follows.
		swipeLeft(home);
		// currentPage counts from zero, so 1 is page 2, while the indicator counts from one.
		assertEquals(1, home.currentPage);
		// Two seconds of looper time let the scroll end before the indicator is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("2", home.pageIndicator.getText().toString());

		GridView page2 = (GridView) home.scrollLayout.getChildAt(1);
		page2.performItemClick(page2.getChildAt(0), 0, 0);
		assertEquals(AddChanelActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Back from adding channels with one removed: one page, ending in the add tile.
		controller.pause().stop();
		// The change goes to the same ChannelOrder instance while the screen is stopped, and the
		// restart rebuilds the pages from it.
		order.removeChannel("频道204");
		controller.restart().start().resume();
		// Seven channels and the add tile make eight tiles, which fit on one page.
		assertEquals(1, home.scrollLayout.getChildCount());
		assertEquals(8, ((GridView) home.scrollLayout.getChildAt(0)).getAdapter().getCount());
		assertEquals("1", home.pageIndicator.getText().toString());
	}
}
