/*
 * Checks StoreListActivity2, which lays favourites out as magazine pages in a view flipper with a
 * page counter, using entries added through StoreHelper in setUp. The tests find titles by their
 * text and climb to the rl_content tile that holds each one. Gestures are driven with
 * ArtActivityTest.fling to turn pages, and a tap on a tile starts Text with the whole list and the
 * tapped index.
 */
package com.solmevex.news;

import static com.solmevex.news.StoreHelperTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The favourites in the paged magazine layouts; a tap opens Text at that entry. */
@RunWith(RobolectricTestRunner.class)
public class StoreListActivity2Test {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// Three favourites fit on one page, which gives the 1/1 counter checked below.
		for (int seq = 1; seq <= 3; seq++) {
			StoreHelper.addStoredArticle(context, entry(seq));
		}
	}

	@Test
	public void showsFavouritesOnAPageAndTapOpensTextAtThatOne() throws Exception {
		StoreListActivity2 activity = Robolectric.buildActivity(StoreListActivity2.class).setup().get();
		assertEquals("1/1", ((TextView) activity.findViewById(R.id.tvpage)).getText().toString());
		View flipper = activity.findViewById(R.id.viewFlipper);
		ArrayList<View> found = new ArrayList<View>();
		View widest = null;
		// Searching from the newest down leaves found holding the view for 标题1 after the loop,
		// which the tap later reuses; the widest tile is kept for the swipe.
		for (int seq = 3; seq >= 1; seq--) {
			found.clear();
			flipper.findViewsWithText(found, "标题" + seq, View.FIND_VIEWS_WITH_TEXT);
			assertEquals(1, found.size());
			View tile = found.get(0);
			// Title views sit inside the tile, so parents are climbed until the rl_content
			// container that receives the click.
			while (tile.getId() != R.id.rl_content) {
				tile = (View) tile.getParent();
			}
			widest = widest == null || tile.getWidth() > widest.getWidth() ? tile : widest;
		}
		// A swipe that starts and ends on the widest item turns no page (there is one) and opens
		// nothing.
		int[] at = new int[2];
		widest.getLocationInWindow(at);
		// The y is the middle of the widest tile in window coordinates, so the gesture runs across
		// that tile.
		ArtActivityTest.fling(activity, 300, 40, at[1] + widest.getHeight() / 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The last one found (标题1) sits in the page's second row; tap its item.
		View item = found.get(0);
		while (item.getId() != R.id.rl_content) {
			item = (View) item.getParent();
		}
		item.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Text.class.getName(), intent.getComponent().getClassName());
		// The index is read from the extra and applied to the data array, so the check holds
		// whatever order the page uses.
		int position = intent.getIntExtra("position", -1);
		assertEquals("101001", new JSONArray(intent.getStringExtra("data"))
				.getJSONObject(position).getString("docid"));
	}

	@Test
	public void pagingForwardAgainAfterGoingBackShowsTheRightPage() throws Exception {
		// Thirteen favourites over three pages leave the oldest alone on the last page, so the
		// first two pages share the other twelve.
		for (int seq = 4; seq <= 13; seq++) {
			StoreHelper.addStoredArticle(context, entry(seq));
		}
		StoreListActivity2 activity = Robolectric.buildActivity(StoreListActivity2.class).setup().get();
		// Forward, back, then forward twice visits pages 2, 1, 2 and 3; page 2 must be reused on
		// re-entry, so the flipper ends with exactly three children.
		ArtActivityTest.fling(activity, 300, 40, 200);
		ArtActivityTest.fling(activity, 40, 300, 200);
		ArtActivityTest.fling(activity, 300, 40, 200);
		ArtActivityTest.fling(activity, 300, 40, 200);
		assertEquals("3/3", ((TextView) activity.findViewById(R.id.tvpage)).getText().toString());
		// Three pages, none built twice; the last holds the oldest favourite alone.
		android.view.ViewGroup flipper = activity.findViewById(R.id.viewFlipper);
		assertEquals(3, flipper.getChildCount());
		ArrayList<View> found = new ArrayList<View>();
		for (int i = 0; i < flipper.getChildCount(); i++) {
			// Only the page being shown is searched, because hidden pages also hold titles.
			if (flipper.getChildAt(i).getVisibility() == View.VISIBLE) {
				flipper.getChildAt(i).findViewsWithText(found, "标题", View.FIND_VIEWS_WITH_TEXT);
			}
		}
		assertEquals(1, found.size());
		assertEquals("标题1", ((TextView) found.get(0)).getText().toString());
	}

	/** Title sizes are dimensions in pixels: on a dense screen they are not scaled twice. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void titleSizesFollowTheirDimensionsOnADenseScreen() throws Exception {
		StoreListActivity2 activity = Robolectric.buildActivity(StoreListActivity2.class).setup().get();
		// getDimension returns pixels already scaled for xhdpi; a size applied from it in sp would
		// be scaled again and exceed this bound.
		float largest = activity.getResources().getDimension(R.dimen.title_large);
		ArrayList<View> found = new ArrayList<View>();
		activity.findViewById(R.id.viewFlipper).findViewsWithText(found, "标题", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(3, found.size());
		for (View title : found) {
			assertTrue(((TextView) title).getTextSize() <= largest);
		}
	}
}
