/*
 * Opens SubAddChanelActivity with a category JSON holding two child channels, one already
 * subscribed. It checks that row taps toggle subscriptions, that the changes reach storage when
 * the activity stops, and that the action bar's last button starts ChanelActivity. The read-back
 * happens after resetSingletons, so it uses a new ChannelOrder instance rather than the one the
 * screen changed.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** A category's child channels with subscription toggles. */
@RunWith(RobolectricTestRunner.class)
public class SubAddChanelActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void togglesChildrenSavesOnStopAndGoesBackToChannels() throws Exception {
		ChannelOrder.getInstance(context).addChannel("国内", "201");
		Intent intent = new Intent(context, SubAddChanelActivity.class).putExtra("data",
				"{\"name\":\"综合资讯\",\"childs\":[{\"name\":\"国内\",\"id\":\"201\",\"ico\":\"/img/cat2.png\"},"
						+ "{\"name\":\"国际\",\"id\":\"202\",\"ico\":\"/img/cat2.png\"}]}");
		// The controller is kept so the lifecycle can be driven to stop later.
		ActivityController<SubAddChanelActivity> controller =
				Robolectric.buildActivity(SubAddChanelActivity.class, intent).setup();
		SubAddChanelActivity activity = controller.get();
		ListView list = activity.findViewById(R.id.lv_channel);
		assertEquals(2, list.getChildCount());
		assertEquals("国际", ((TextView) list.getChildAt(1).findViewById(R.id.tv_label)).getText());

		// A row tap flips that channel: 国内 was added above, so it is dropped, and 国际 is added.
		list.performItemClick(list.getChildAt(0), 0, 0); // unsubscribe 国内
		list.performItemClick(list.getChildAt(1), 1, 1); // subscribe 国际
		// The changes are saved on stop, so the checks come only after pause and stop.
		controller.pause().stop();
		TestSupport.resetSingletons();
		assertFalse(ChannelOrder.getInstance(context).hasChannel("国内"));
		assertTrue(ChannelOrder.getInstance(context).hasChannel("国际"));

		// The action bar's last button returns to the channel grid.
		ViewGroup bar = activity.getCustomActionBar();
		bar.getChildAt(bar.getChildCount() - 1).performClick();
		Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(ChanelActivity.class.getName(), next.getComponent().getClassName());
	}
}
