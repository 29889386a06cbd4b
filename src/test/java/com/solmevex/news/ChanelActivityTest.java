/*
 * Subscribes two channels, opens ChanelActivity and checks its grid: one tile per channel plus an
 * add tile, icons fetched from the server, taps that open a channel's articles or the add screen,
 * and removal by long press and confirmation. The ChannelOrder singleton is reset at the end, so
 * the stored order is read afresh.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The grid of subscribed channels. */
@RunWith(RobolectricTestRunner.class)
public class ChanelActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void showsChannelsOpensArticlesAddsAndRemoves() throws Exception {
		ChannelOrder.getInstance(context).addChannel("今日头条", "101");
		ChannelOrder.getInstance(context).addChannel("国际", "202");
		ChanelActivity activity = Robolectric.buildActivity(ChanelActivity.class).setup().get();
		GridView grid = activity.gridView;
		// Two channels plus the add tile.
		assertEquals(3, grid.getChildCount());
		// Each tile gets its channel's 32 px icon from the server (the placeholder is 48 px).
		TestSupport.waitFor(() -> activity.dataByPosition.size() == 2
				&& TestSupport.iconWidth(grid, 0) == 32 && TestSupport.iconWidth(grid, 1) == 32);
		assertEquals("国际", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_label)).getText());

		// Position 1 is channel 202, whose artList carries 6 entries.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent art = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArtActivity.class.getName(), art.getComponent().getClassName());
		JSONObject data = new JSONObject(art.getStringExtra("data"));
		assertEquals(6, data.getJSONArray("entryList").length());
		// Binding the add tile opens nothing; tapping it opens AddChanelActivity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(AddChanelActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A long press on channel 101 asks for confirmation, and the positive button removes it.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the grid rebuild before its children are counted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, grid.getChildCount());
		// A fresh instance shows the removal was saved and not only held in memory.
		TestSupport.resetSingletons();
		assertEquals("[国际]", ChannelOrder.getInstance(context).getNames().toString());
	}
}
