/*
 * Exercises SettingPrefrenceActivity by clicking preference rows in its list. Toggling update
 * enables and disables the update-time preference. Clearing the cache deletes a channel's
 * SharedPreferences file and resets the size summary. The about and feedback rows show a dialog
 * and start FeedbackActivity. Singletons are reset first so that ChannelOrder binds to this test's
 * application.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingPrefrenceActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	/** Clicks the preference's row in the screen's list, as a finger would. */
	static void click(SettingPrefrenceActivity activity, String key) {
		// Walks the adapter to find the row whose item is the same Preference object, then clicks
		// that row so the screen's own click handling runs; a key with no row clicks nothing.
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == activity.findPreference(key)) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
			}
		}
		// Runs the posted work so dialogs and summaries are updated before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the newest dialog, or null. */
	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void settingsToggleUpdateTimeClearCacheShowAboutAndOpenFeedback() {
		Context app = RuntimeEnvironment.getApplication();
		ChannelOrder.getInstance(app).addChannel("体育", "c1");
		// Writing under the channel id creates shared_prefs/c1.xml, the per-channel file the clear
		// action must delete.
		app.getSharedPreferences("c1", Context.MODE_PRIVATE).edit().putString("artList", "{}").commit();
		File cached = new File(app.getApplicationInfo().dataDir, "shared_prefs/c1.xml");
		assertTrue(cached.exists());
		SettingPrefrenceActivity activity = Robolectric.buildActivity(SettingPrefrenceActivity.class).setup().get();

		Preference clear = activity.findPreference("set_clear");
		// The summary ends with the file's byte count with two decimals and a B, so a 120-byte
		// file reads 120.00B.
		assertTrue(clear.getSummary().toString().endsWith("为" + cached.length() + ".00B"));
		Preference time = activity.findPreference("set_update_time");
		assertTrue(time.isEnabled());
		click(activity, "set_update");
		assertFalse(time.isEnabled());
		click(activity, "set_update");
		assertTrue(time.isEnabled());

		click(activity, "set_clear");
		assertEquals("你确定要清除缓存？", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cached.exists());
		assertTrue(clear.getSummary().toString().endsWith("为0B"));

		click(activity, "set_about");
		assertEquals(activity.getString(R.string.about), dialogMessage());

		click(activity, "set_feedback");
		assertEquals(FeedbackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
