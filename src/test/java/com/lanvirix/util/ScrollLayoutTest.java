/*
 * Robolectric tests of ScrollLayout paging on a 400 by 600 px layout with three child pages, so
 * page n sits at scrollX n*400. setUp resets the shared LayoutState.lastScreen, lays out the pages
 * and records every page-change report in pages. snapToScreen and the drag helper start a scroll,
 * and settle runs the animation to its end before scrollX is checked. The tests cover clamping of
 * snap targets, when a page change is reported, fling versus slow-drag landing, and when a drag is
 * taken away from the children.
 */
package com.lanvirix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ScrollLayout's rules: which page a snap or a gesture lands on, and who hears of it. */
@RunWith(RobolectricTestRunner.class)
public class ScrollLayoutTest {
	private ScrollLayout layout;
	/**
	 * Pages reported to the listener, in order; the tests compare its string form.
	 */
	private final List<Integer> pages = new ArrayList<Integer>();

	@Before
	public void setUp() {
		// lastScreen is static and shared between layouts, so each test resets it to start from
		// page 0.
		LayoutState.lastScreen = 0;
		layout = new ScrollLayout(RuntimeEnvironment.getApplication(), null);
		for (int i = 0; i < 3; i++) {
			layout.addView(new View(layout.getContext()));
		}
		layout.setOnPageChangeListener(pages::add);
		// An exact width of 400 px makes page n's offset n*400, which the scroll assertions rely
		// on.
		layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
		layout.layout(0, 0, 400, 600);
	}

	/** Runs the snap animation to its end. */
	private void settle() {
		// Advances the main looper clock by five seconds so any scroll animation runs out, then
		// one computeScroll applies the final position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		layout.computeScroll();
	}

	private void drag(float from, float to, long millis) {
		long down = SystemClock.uptimeMillis();
		// Sends three points (start, midpoint and end) half of millis apart, then an UP at the end
		// point millis after the down, so the speed is (to - from) / millis at a fixed y of 10.
		float[] xs = {from, (from + to) / 2, to};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
		for (int i = 0; i < 3; i++) {
			layout.onTouchEvent(MotionEvent.obtain(down, down + i * millis / 2, actions[i], xs[i], 10, 0));
		}
		layout.onTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, to, 10, 0));
	}

	@Test
	public void snapsClampIntoThePagesAndReportOnlyAChangeOfPage() {
		// Page 7 out of three clamps to the last page, 2, at 800 px; page -2 clamps to page 0.
		layout.snapToScreen(7);
		settle();
		assertEquals(800, layout.getScrollX());
		layout.snapToScreen(-2);
		settle();
		assertEquals(0, layout.getScrollX());
		// A snap to the page already in place neither moves nor reports.
		layout.snapToScreen(0);
		// Only the two snaps that actually moved are reported.
		assertEquals("[2, 0]", pages.toString());
		assertEquals(0, LayoutState.lastScreen);
		// Another layout's last page, left in the shared state, does not hide this one's change.
		LayoutState.lastScreen = 1;
		layout.snapToScreen(1);
		assertEquals("[2, 0, 1]", pages.toString());
	}

	@Test
	public void aFastFlingTurnsOnePageASlowDragLandsOnTheNearest() {
		// 100 px in 50 ms is far past 600 px/s: the next page, though the nearest is still page 0.
		drag(300, 200, 50);
		settle();
		// Moving the finger 100 px to the left scrolls right, so the fling lands on page 1 at 400
		// px.
		assertEquals(400, layout.getScrollX());
		// A fast fling to the right goes back.
		drag(100, 200, 50);
		settle();
		assertEquals(0, layout.getScrollX());
		// Slow drags: 150 px stays on page 0, 250 px (past half the width) lands on page 1.
		drag(300, 150, 2000);
		settle();
		assertEquals(0, layout.getScrollX());
		drag(300, 50, 2000);
		settle();
		assertEquals(400, layout.getScrollX());
		// Only landings on a different page are reported: the fling to 1, the fling back to 0,
		// nothing for the slow drag that stays on 0, then 1.
		assertEquals("[1, 0, 1]", pages.toString());
	}

	@Test
	public void aDragPastTheSlopIsTakenFromTheChildrenUnlessTouchIsLocked() {
		long down = SystemClock.uptimeMillis();
		// A press alone is not taken from the children.
		assertFalse(layout.onInterceptTouchEvent(
				MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 10, 0)));
		// A 1 px move stays under the touch slop.
		assertFalse(layout.onInterceptTouchEvent(
				MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 199, 10, 0)));
		// A 50 px move is past the slop, so from now on the layout takes the gesture.
		assertTrue(layout.onInterceptTouchEvent(
				MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 150, 10, 0)));
		layout.onInterceptTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 150, 10, 0));
		// touchLocked is shared state; while it is set, even a 100 px move is left to the
		// children.
		LayoutState.touchLocked = true;
		layout.onInterceptTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_DOWN, 200, 10, 0));
		assertFalse(layout.onInterceptTouchEvent(
				MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 10, 0)));
		// Unlocked again so later tests start with touch unlocked.
		LayoutState.touchLocked = false;
	}
}
