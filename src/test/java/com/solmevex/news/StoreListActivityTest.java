/*
 * Checks StoreListActivity's favourites list: rows show the oldest at the top, the long-press menu
 * deletes or shares the pressed row, the action bar's last button reloads the store, and a tap
 * opens TextContentActivity with that entry. row and menu reach rows through the list's children,
 * so each read waits briefly for layout.
 */
package com.solmevex.news;

import static com.solmevex.news.StoreHelperTest.docids;
import static com.solmevex.news.StoreHelperTest.entry;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solmevex.widgets.ActionBar;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The favourites list, its long-press menu, refresh action and tap. */
@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		for (int seq = 1; seq <= 3; seq++) {
			StoreHelper.addStoredArticle(context, entry(seq));
		}
	}

	private String row(int i) {
		// 100 ms on the main looper lets the list lay out its children again after a data change,
		// before a child is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return ((TextView) list.getChildAt(i).findViewById(R.id.tv_label)).getText().toString();
	}

	/** Long-presses row i and picks menu item (0 delete, 1 share) in the context menu. */
	private void menu(int i, int item) {
		list.getChildAt(i).performLongClick();
		// The context menu appears as the newest AlertDialog, so its items are picked by index
		// there.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void listsFavouritesMenuActsOnPressedRowRefreshAndTap() throws Exception {
		StoreListActivity activity = Robolectric.buildActivity(StoreListActivity.class).setup().get();
		list = activity.listView;
		// Stored newest first, shown from the end.
		assertEquals("标题1", row(0));
		assertEquals("标题3", row(2));

		// Row 0 holds 标题1, the oldest; deleting it leaves 101003 101002 in the store, newest
		// first.
		menu(0, 0);
		assertEquals("101003 101002", docids(StoreHelper.getStoredArticles(context)));
		assertEquals("标题2", row(0));
		assertEquals("标题3", row(1));

		// After the delete, row 1 is 标题3, so the share text names it.
		menu(1, 1);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("标题3\nhttp://news.example/101003.html", send.getStringExtra(Intent.EXTRA_TEXT));

		StoreHelper.addStoredArticle(context, entry(4));
		ActionBar bar = activity.getCustomActionBar();
		// Seq 4 was stored without the screen's knowledge; the refresh button reloads the store,
		// so the list grows back to three with 标题4 last.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("标题4", row(2));
		assertEquals("标题4", ((JSONObject) list.getItemAtPosition(2)).getString("title"));

		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("101004", new JSONObject(open.getStringExtra("data")).getString("docid"));
	}
}
