/*
 * Checks SearchActivity when it is opened the way the app opens it, from the Intent that
 * AddChanelActivity starts from its search box. It then exercises matching against the stub
 * server's channels, subscription toggles, blank and empty searches, and opening a result. Loading
 * and idling reuse AddChanelActivityTest's helpers.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching the channels, opened from AddChanelActivity's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Types the text, presses search, then runs the main looper so the result list and the
	 * no-content view are updated before the caller asserts.
	 */
	private static void search(SearchActivity activity, String text) {
		((EditText) activity.findViewById(R.id.input)).setText(text);
		activity.findViewById(R.id.search).performClick();
		AddChanelActivityTest.idle();
	}

	@Test
	public void matchToggleRefuseNoContentAndOpen() throws Exception {
		AddChanelActivity channels = AddChanelActivityTest.loaded(
				Robolectric.buildActivity(AddChanelActivity.class));
		// The padded query still yields two matches, so surrounding spaces do not prevent a match.
		channels.searchInput.setText(" 国 ");
		channels.findViewById(R.id.search).performClick();
		Intent intent = shadowOf(channels).getNextStartedActivity();
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		AddChanelActivityTest.idle();

		ListView results = (ListView) activity.findViewById(R.id.lv_search);
		View noContent = activity.findViewById(R.id.no_content);
		assertEquals(2, results.getChildCount());
		assertEquals("国内", ((TextView) results.getChildAt(0).findViewById(R.id.tv_label)).getText());
		// The check button in the second row subscribes that channel in ChannelOrder at once, with
		// no separate save step.
		results.getChildAt(1).findViewById(R.id.btn_check).performClick();
		assertTrue(ChannelOrder.getInstance(activity).hasChannel("国际"));

		// A query of spaces only counts as empty and is refused with a toast.
		search(activity, "  ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search(activity, "体育");
		assertEquals(View.VISIBLE, noContent.getVisibility());
		assertEquals(0, results.getChildCount());
		search(activity, "京");
		assertEquals(View.GONE, noContent.getVisibility());
		assertEquals(1, results.getChildCount());

		// Opening a result fetches its article on another thread, so the test polls until an
		// activity has been started.
		results.performItemClick(results.getChildAt(0), 0, 0);
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent art = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArtActivity.class.getName(), art.getComponent().getClassName());
		assertEquals("301", new JSONObject(art.getStringExtra("data")).getString("id"));
	}
}
