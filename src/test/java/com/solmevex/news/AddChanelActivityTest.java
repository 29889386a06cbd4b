/*
 * Drives AddChanelActivity through Robolectric against the local test server. loaded starts the
 * activity and waits for its category data, idle runs pending main-thread work, and touch and drag
 * send touch events at the centre of a view inside a list row. The first test walks the whole
 * screen: the first-run overlay, the category lists, subscribing with the check button, reordering
 * and deleting in the DragListView, opening an article list, and the order saved on leaving. The
 * second test hides the server's channel list file to check the toast and the single retry.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmevex.widgets.DragListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Adding channels against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddChanelActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	static AddChanelActivity loaded(ActivityController<AddChanelActivity> controller)
			throws Exception {
		AddChanelActivity activity = controller.setup().get();
		// Waits until rightAdapter is set, then idles so both lists are laid out before tests read
		// their rows.
		TestSupport.waitFor(() -> activity.rightAdapter != null);
		idle();
		return activity;
	}

	static void idle() {
		// 50 ms of looper time runs posted messages and layout passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static String label(ListView list, int row) {
		// The row index counts visible children, not adapter positions.
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_label)).getText().toString();
	}

	private static void touch(View view, int action, View at) {
		// at must sit directly inside a row that is a direct child of the list, so that the two
		// left and top offsets add up to list coordinates.
		View row = (View) at.getParent();
		float x = row.getLeft() + at.getLeft() + at.getWidth() / 2f;
		float y = row.getTop() + at.getTop() + at.getHeight() / 2f;
		// Sent through dispatchTouchEvent so the list's onInterceptTouchEvent sees the event
		// first, as it would with a real finger.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static void drag(DragListView list, int from, int to, int viewId) {
		// Presses on viewId in the source row, then moves to and releases over the target row's
		// label; only a press on the handle starts a DragListView drag.
		touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(from).findViewById(viewId));
		touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(to).findViewById(R.id.txt_label));
		touch(list, MotionEvent.ACTION_UP, list.getChildAt(to).findViewById(R.id.txt_label));
		idle();
	}

	@Test
	public void categoriesSubscribeSortDeleteSaveAndOpen() throws Exception {
		Intent intent = new Intent(context, AddChanelActivity.class).setAction("firt_to_channel");
		ActivityController<AddChanelActivity> controller =
				Robolectric.buildActivity(AddChanelActivity.class, intent);
		AddChanelActivity activity = loaded(controller);

		// The first-run overlay covers the window until it is tapped.
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		// The overlay is added straight to the window manager rather than the activity's layout,
		// so it is found among the window's views.
		ImageView overlay = (ImageView) wm.getViews().stream()
				.filter(v -> v instanceof ImageView).findFirst().get();
		overlay.performClick();
		assertFalse(wm.getViews().contains(overlay));

		ListView left = (ListView) activity.findViewById(R.id.lv_left);
		ListView right = (ListView) activity.findViewById(R.id.lv_right);
		// Rows are counted as visible children after layout.
		assertEquals(4, left.getChildCount());
		assertEquals("我的订阅", label(left, 0));
		assertEquals("综合资讯", label(left, 2));
		assertEquals(3, right.getChildCount());
		assertEquals("今日头条", label(right, 0));
		TestSupport.assertRecycledRowKeepsItsIcon(activity.rightAdapter, 2, "/img/ch103.png", 0,
				"/img/ch101.png");

		// A check tap subscribes, a second one unsubscribes.
		ChannelOrder order = ChannelOrder.getInstance(context);
		right.getChildAt(0).findViewById(R.id.btn_check).performClick();
		// The first right row subscribes channel 101, and the order keeps ids as strings.
		assertEquals(Arrays.asList("101"), order.getIds());
		right.getChildAt(0).findViewById(R.id.btn_check).performClick();
		assertTrue(order.getIds().isEmpty());
		// Subscribes all three in row order, so the order becomes 101, 102, 103.
		for (int i = 0; i < 3; i++) {
			right.getChildAt(i).findViewById(R.id.btn_check).performClick();
		}

		// The subscribed row: drag by the handle reorders, a drag by the label does not.
		left.performItemClick(left.getChildAt(0), 0, 0);
		idle();
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.layout_right);
		DragListView drag = (DragListView) container.getChildAt(0);
		assertEquals(3, drag.getChildCount());
		// A press on the label does not start a drag, so the order is unchanged.
		drag(drag, 0, 2, R.id.txt_label);
		assertEquals(Arrays.asList("101", "102", "103"), order.getIds());
		// Dragging by the handle from row 0 to row 2 moves 101 to the end, giving 102, 103, 101.
		drag(drag, 0, 2, R.id.handler);
		assertEquals(Arrays.asList("深度报道", "图片新闻", "今日头条"), order.getNames());
		// The list shows the new order at once.
		assertEquals("图片新闻", ((TextView) drag.getChildAt(1).findViewById(R.id.txt_label)).getText());
		// Deleting row 0 removes 102, leaving 103 and then 101.
		drag.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		idle();
		assertEquals(Arrays.asList("103", "101"), order.getIds());
		assertEquals(2, drag.getChildCount());

		// Back on a category, a child tap opens its articles.
		left.performItemClick(left.getChildAt(3), 3, 3);
		idle();
		assertEquals("北京", label(right, 0));
		right.performItemClick(right.getChildAt(0), 0, 0);
		// ArtActivity starts only after asynchronous work, so the test waits for it.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent art = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArtActivity.class.getName(), art.getComponent().getClassName());
		JSONObject data = new JSONObject(art.getStringExtra("data"));
		assertEquals("301", data.getString("id"));
		assertTrue(data.getJSONArray("entryList").length() > 0);

		// Leaving the screen saves the order.
		controller.pause().stop();
		assertEquals("图片新闻,103;今日头条,101;", context.getSharedPreferences("channelOder", 0)
				.getString("channelOder", ""));
	}

	@Test
	public void lostChannelListShowsToastAndTriesAgainOnce() throws Exception {
		// Requests run one by one when the test says so.
		List<Runnable> requests = new ArrayList<>();
		// Each queued request runs only when the test removes and runs it.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		File list = new File(TestSupport.dataDir, "channels.json");
		File away = new File(TestSupport.dataDir, "channels.away");
		// Renaming the server's channel file makes the first request fail; the finally block
		// renames it back so other tests still find it.
		assertTrue(list.renameTo(away));
		AddChanelActivity activity = Robolectric.buildActivity(AddChanelActivity.class).setup().get();
		try {
			requests.remove(0).run();
			idle();
		} finally {
			assertTrue(away.renameTo(list));
		}
		// A failed load shows exactly one toast and queues exactly one new request.
		assertEquals("网络连接中，多点我几下吧~", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(1, requests.size());
		requests.remove(0).run();
		idle();
		// The retry succeeds and delivers three channels.
		assertEquals(3, activity.channels.length());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The second child of the content frame is GONE after the successful retry.
		assertEquals(View.GONE, content.getChildAt(1).getVisibility());
	}
}
