/*
 * Seeds three channels, opens DragListActivity and drags the first row's handle onto the last row
 * with raw touch events sent to the list. It then deletes a row and uses the bar's last control to
 * save and close. Both the lists the activity edits and the saved ChannelOrder are checked, the
 * latter after a singleton reset so that it comes from storage.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Sort the subscribed channels by drag, delete one, save, close. */
@RunWith(RobolectricTestRunner.class)
public class DragListActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private static void touch(ListView list, int action, float x, float y) {
		// Each event is stamped with the current time, and the list gets one down, one move and
		// one up.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		list.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragsDeletesSavesAndCloses() throws Exception {
		ChannelOrder order = ChannelOrder.getInstance(context);
		order.addChannel("A", "1");
		order.addChannel("B", "2");
		order.addChannel("C", "3");
		ActivityController<DragListActivity> controller =
				Robolectric.buildActivity(DragListActivity.class).setup();
		DragListActivity activity = controller.get();
		ListView list = activity.dragList;

		// Drag A by its handle onto the last row.
		View handle = list.getChildAt(0).findViewById(R.id.handler);
		int[] at = new int[2];
		int[] origin = new int[2];
		handle.getLocationInWindow(at);
		list.getLocationInWindow(origin);
		// Events sent to the list use list-relative coordinates, so the list's window position is
		// subtracted from the handle's.
		float x = at[0] - origin[0] + handle.getWidth() / 2f;
		float y = at[1] - origin[1] + handle.getHeight() / 2f;
		View last = list.getChildAt(2);
		// getTop is already relative to the list, so this is the centre of the last row.
		float lastY = last.getTop() + last.getHeight() / 2f;
		// The down on the handle starts the drag, and the move and up at the last row drop A after
		// C.
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x, lastY);
		touch(list, MotionEvent.ACTION_UP, x, lastY);
		assertEquals("[B, C, A]", activity.channelNames.toString());
		assertEquals("[2, 3, 1]", activity.channelIds.toString());

		// Delete the first row (B).
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, list.getChildCount());

		ViewGroup bar = activity.getCustomActionBar();
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		assertTrue(activity.isFinishing());
		// The saved order is only read after pause and stop, so it must be stored by then.
		controller.pause().stop();
		TestSupport.resetSingletons();
		assertEquals("[C, A]", ChannelOrder.getInstance(context).getNames().toString());
		assertEquals("[3, 1]", ChannelOrder.getInstance(context).getIds().toString());
	}
}
