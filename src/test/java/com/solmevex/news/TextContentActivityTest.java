/*
 * Opens TextContentActivity on a favourites entry and checks the article body fetched from the
 * stub server. It also checks the favourite and share actions in the custom action bar and that a
 * double tap enlarges the text. Views are reached by their position in the layout BaseActivity
 * builds, so a change to that nesting breaks these lookups.
 */
package com.solmevex.news;

import static com.solmevex.news.StoreHelperTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solmevex.widgets.ActionBar;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One stored entry shown with the action bar (favourite, share) and double tap. */
@RunWith(RobolectricTestRunner.class)
public class TextContentActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	/**
	 * Action bar buttons are found by their label text; the first match is used, and a missing
	 * label throws.
	 */
	private static View action(ActionBar bar, String word) {
		ArrayList<View> found = new ArrayList<View>();
		bar.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/**
	 * Both events carry the same down time and come 50 ms apart, making one short tap at (50, 50).
	 */
	private static void tap(View view, long down) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	@Test
	public void showsArticleTogglesFavouriteSharesAndDoubleTapEnlargesText() throws Exception {
		Intent intent = new Intent(context, TextContentActivity.class)
				.putExtra("data", entry(28).toString());
		TextContentActivity activity = Robolectric.buildActivity(TextContentActivity.class, intent)
				.setup().get();
		// BaseActivity: the action bar above, the screen's own view in the frame below.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ScrollView scroll = (ScrollView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		ViewGroup body = (ViewGroup) scroll.getChildAt(0);
		// Seq 28 of channel 101: three paragraphs with two images between them.
		TestSupport.waitFor(() -> body.getChildCount() == 7);
		assertEquals("夏季用电高峰来临（28）", ((TextView) body.getChildAt(0)).getText().toString());
		assertEquals("2024-06-03 18:00:00", ((TextView) body.getChildAt(1)).getText().toString());
		assertTrue(((TextView) body.getChildAt(2)).getText().toString().startsWith("另据统计"));
		assertTrue(body.getChildAt(3) instanceof ImageView && body.getChildAt(5) instanceof ImageView);

		ActionBar bar = activity.getCustomActionBar();
		View favourite = action(bar, "收藏");
		favourite.performClick();
		assertTrue(StoreHelper.isStoredArticle(context, "101028"));
		// The button's background reflects the state: menu_favorite once stored,
		// menu_favorite_cancel once removed.
		assertEquals(R.drawable.menu_favorite, shadowOf(favourite.getBackground()).getCreatedFromResId());
		favourite.performClick();
		assertFalse(StoreHelper.isStoredArticle(context, "101028"));
		assertEquals(R.drawable.menu_favorite_cancel,
				shadowOf(favourite.getBackground()).getCreatedFromResId());

		action(bar, "分享").performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("标题28\nhttp://news.example/101028.html", send.getStringExtra(Intent.EXTRA_TEXT));

		TextView paragraph = (TextView) body.getChildAt(2);
		float size = paragraph.getTextSize();
		// The second tap starts 150 ms after the first, inside the double-tap window; the size
		// must grow by a quarter, so 16 px becomes 20 px, within 0.5 px.
		long now = SystemClock.uptimeMillis();
		tap(scroll, now);
		tap(scroll, now + 150);
		assertEquals(size * 1.25F, paragraph.getTextSize(), 0.5F);

		// A body that ends with an image marker still shows that image.
		activity.article = new JSONObject(TextTest.ENDS_WITH_IMAGE);
		activity.renderContent();
		assertTrue(body.getChildAt(body.getChildCount() - 1) instanceof ImageView);
	}
}
