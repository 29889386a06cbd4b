/*
 * Exercises ChannelOrder directly by adding, removing and reordering the lists it returns, then
 * saving and reading back, including a stored string with malformed entries. resetSingletons makes
 * getInstance build a new instance from the saved preferences.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ChannelOrder's rules: names and ids move together, and only save() makes the order last. */
@RunWith(RobolectricTestRunner.class)
public class ChannelOrderTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@Test
	public void addRemoveSaveAndReload() throws Exception {
		ChannelOrder order = ChannelOrder.getInstance(context);
		order.addChannel("国内", "201");
		order.addChannel("国际", "202");
		order.addChannel("北京", "301");
		assertTrue(order.hasChannel("国际"));
		order.removeChannel("国际");
		// Removing a name that is not there changes nothing.
		order.removeChannel("体育");
		assertFalse(order.hasChannel("国际"));
		assertEquals(Arrays.asList("国内", "北京"), order.getNames());
		assertEquals(Arrays.asList("201", "301"), order.getIds());

		// Unsaved changes are lost; a saved order comes back as it was, broken pieces dropped.
		order.getIds().add(0, order.getIds().remove(1));
		order.getNames().add(0, order.getNames().remove(1));
		order.save();
		// This removal is never saved, so the reload does not show it.
		order.removeAt(0);
		TestSupport.resetSingletons();
		ChannelOrder reloaded = ChannelOrder.getInstance(context);
		assertEquals(Arrays.asList("北京", "国内"), reloaded.getNames());
		assertEquals(Arrays.asList("301", "201"), reloaded.getIds());

		context.getSharedPreferences("channelOder", 0).edit()
				.putString("channelOder", "a,1;broken;b,2,x;c,3;").commit();
		TestSupport.resetSingletons();
		// Only name,id pairs survive: broken has no id, b,2,x has an extra field, and the empty
		// piece after the last semicolon adds nothing.
		assertEquals(Arrays.asList("1", "3"), ChannelOrder.getInstance(context).getIds());
	}
}
