/*
 * Opens FirstAddChanelActivity, waits for its three recommended channels from the server, toggles
 * rows by tapping and moves on to AddChanelActivity. Only the rows left selected are saved into
 * ChannelOrder, which is read back after a singleton reset.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The 精品推荐 children on first run, then on to AddChanelActivity. */
@RunWith(RobolectricTestRunner.class)
public class FirstAddChanelActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void listsRecommendedChildrenTogglesAndGoesOn() throws Exception {
		ActivityController<FirstAddChanelActivity> controller =
				Robolectric.buildActivity(FirstAddChanelActivity.class).setup();
		FirstAddChanelActivity activity = controller.get();
		ListView list = activity.findViewById(R.id.lv_channel);
		// Rows only appear once the server's list arrives.
		TestSupport.waitFor(() -> list.getChildCount() == 3);
		assertEquals("今日头条", ((TextView) list.getChildAt(0).findViewById(R.id.tv_label)).getText());
		assertEquals("图片新闻", ((TextView) list.getChildAt(2).findViewById(R.id.tv_label)).getText());
		TestSupport.assertRecycledRowKeepsItsIcon(list.getAdapter(), 2, "/img/ch103.png", 0,
				"/img/ch101.png");

		// Taps toggle: row 1 on, then row 2 on and off again, so only row 1 stays chosen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		list.performItemClick(list.getChildAt(2), 2, 2);
		list.performItemClick(list.getChildAt(2), 2, 2); // off again

		ViewGroup bar = activity.getCustomActionBar();
		// The bar's last control starts AddChanelActivity and finishes this screen.
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddChanelActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The saved channels are only read after pause and stop.
		controller.pause().stop();
		TestSupport.resetSingletons();
		assertEquals("[深度报道]", ChannelOrder.getInstance(context).getNames().toString());
		assertEquals("[102]", ChannelOrder.getInstance(context).getIds().toString());
	}
}
