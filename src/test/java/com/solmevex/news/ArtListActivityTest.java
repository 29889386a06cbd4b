/*
 * Opens ArtListActivity with a channel's articles as ArticleLoader delivers them. It checks the
 * rows, the icons filled in later, the action bar's more, sort and reload controls, pull to
 * refresh and opening an article. Controls are found by their text in the custom action bar and
 * clicked, while the pull is a raw touch sequence sent to the list. Each network step is awaited
 * through the activity's entries or the latest toast, so the assertions after it see the finished
 * state.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The article list of channel 101 (30 articles) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArtListActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void listsPullsMoreSortsReloadsAndOpens() throws Exception {
		// The extra is a channel's artList as ArticleLoader hands it on (HomeActivity's tiles).
		JSONObject[] loaded = new JSONObject[1];
		// false asks for an ordinary, unforced load, and the lambda keeps only the data.
		new ArticleLoader(context, "101").load((data, changed, time) -> loaded[0] = data, false);
		TestSupport.waitFor(() -> loaded[0] != null);
		JSONArray first = loaded[0].getJSONArray("entryList");
		loaded[0].remove("updateTime");
		// Entries 0 and 2 share one image that no test has fetched yet (entry 1 has none).
		Files.copy(new File(TestSupport.dataDir, "files/img/p1.png").toPath(),
				new File(TestSupport.dataDir, "files/img/shared.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
		first.getJSONObject(0).put("ico", "/img/shared.png");
		first.getJSONObject(2).put("ico", "/img/shared.png");
		Intent intent = new Intent(context, ArtListActivity.class).putExtra("data", loaded[0].toString());
		ArtListActivity activity = Robolectric.buildActivity(ArtListActivity.class, intent).setup().get();
		ListView list = activity.listView;

		// Rows: title, digest, time, and the icon once it is fetched: each visible row with an image
		// shows it, both rows that share one too; the others show none.
		assertEquals(24 + 1, list.getCount());
		assertEquals(first.getJSONObject(0).getString("title"), text(row(list, 1), R.id.tv_label));
		assertEquals(first.getJSONObject(0).getString("digest"), text(row(list, 1), R.id.tv_des));
		assertEquals(first.getJSONObject(0).getString("ptime"), text(row(list, 1), R.id.tv_ut));
		// Entry 1 has no ico, so its row at position 2 hides the icon straight away.
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_icon).getVisibility());
		TestSupport.waitFor(() -> {
			for (int position = 1; position <= list.getLastVisiblePosition(); position++) {
				ImageView icon = row(list, position).findViewById(R.id.iv_icon);
				// Fails while any visible row disagrees with its entry: an icon shown when ico is
				// empty, or hidden when ico is set.
				if ((icon.getVisibility() == View.VISIBLE) == "".equals(first.getJSONObject(position - 1).getString("ico"))) {
					return false;
				}
			}
			return true;
		});

		// More appends the 6 older articles, then there is no more.
		click(activity, "更多");
		// 24 plus the 6 older articles make 30, and the last of them is the oldest.
		TestSupport.waitFor(() -> activity.entries.length() == 30);
		assertEquals("101001", activity.entries.getJSONObject(29).getString("docid"));
		click(activity, "更多");
		TestSupport.waitFor(() -> "已没有更多数据咯!".equals(ShadowToast.getTextOfLatestToast()));

		// Sort puts the oldest first.
		click(activity, "排序");
		// The sorted list is drawn once the main looper runs, so it is idled before the first row
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.entries.getJSONObject(0).getString("title"), text(row(list, 1), R.id.tv_label));
		assertEquals("101001", activity.entries.getJSONObject(0).getString("docid"));

		// A pull from the top (loader cache dropped) brings the newest 24 back and the update time.
		context.getSharedPreferences("101", 0).edit().clear().commit();
		pull(list);
		TestSupport.waitFor(() -> activity.entries.length() == 24);
		assertEquals("101030", activity.entries.getJSONObject(0).getString("docid"));
		// Row 0's second child holds the update time: the prefix, then a date and a minute.
		String time = ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1)).getText().toString();
		assertTrue(time, time.matches("最近更新：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// The reload control asks again; nothing is newer now.
		ShadowToast.reset();
		click(activity, "刷新");
		TestSupport.waitFor(() -> "已是最新数据!".equals(ShadowToast.getTextOfLatestToast()));

		// A tap opens the article and greys its row.
		list.performItemClick(row(list, 1), 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TextContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101030", new JSONObject(next.getStringExtra("data")).getString("docid"));
		shadowOf(Looper.getMainLooper()).idle();
		// 0xffbbbbbb is opaque grey, the colour an opened article's title takes.
		assertEquals(0xffbbbbbb, ((TextView) row(list, 1).findViewById(R.id.tv_label)).getCurrentTextColor());
	}

	private static View row(ListView list, int position) {
		// A ListView has children only for the visible rows, so the index is the position minus
		// the first visible one; a position off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(ArtListActivity activity, String word) {
		ViewGroup bar = activity.getCustomActionBar();
		for (int i = 0; i < bar.getChildCount(); i++) {
			View child = bar.getChildAt(i);
			if (child instanceof TextView && word.equals(((TextView) child).getText().toString())) {
				child.performClick();
				return;
			}
		}
		// A control that is missing fails the test instead of being skipped silently.
		throw new AssertionError("no control " + word);
	}

	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then nine moves of 50 px down to y 460 and the up there: a 450 px drag
		// downward from the top of the list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 460; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
	}
}
