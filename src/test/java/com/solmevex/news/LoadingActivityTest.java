/*
 * Drives LoadingActivity against the local stub server that TestSupport starts, covering three
 * launch paths. A first start registers the phone and routes to channel selection. Later starts go
 * home on a timer or on a tap. A failed init offers retry and quit. Main-looper time is advanced
 * by hand with idle, while network replies arrive on real threads and are awaited with
 * TestSupport.waitFor, so each assertion follows the kind of wait that matches its source.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.solmevex.net.PhoneInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The launch screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// startServer also clears the app's singletons, so a PhoneInfo or ChannelOrder built in an
		// earlier test cannot carry its Context into this one.
		TestSupport.startServer();
	}

	/**
	 * Advances the paused main looper's clock and runs every posted message due within millis;
	 * idle(0) runs only what is already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void firstStartInitsThenPicksChannelsAndLaterStartsGoHome() throws Exception {
		LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The unique id is filled in when the init reply comes back on another thread, so the test
		// must poll; an empty id means init has not finished.
		TestSupport.waitFor(() -> !"".equals(PhoneInfo.getInstance(context).getUniqueId()));
		// Kept so the end of the test can show that the later starts did not replace the
		// registered id.
		String id = context.getSharedPreferences("phoneinfo", 0).getString("uniqueID", "");
		idle(500);
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(AddChanelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("firt_to_channel", next.getAction());

		// Once channels are subscribed, a later start sends no init and goes home after 2 s.
		ChannelOrder.getInstance(context).addChannel("频道", "101");
		LoadingActivity later = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// 1900 ms is just short of the 2 s delay, so nothing may have started yet; the next 100 ms
		// crosses it.
		idle(1900);
		assertEquals(null, shadowOf(later).getNextStartedActivity());
		idle(100);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());

		// A tap on the splash goes home at once.
		LoadingActivity tapped = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		tapped.findViewById(R.id.ivlayout).performClick();
		idle(0);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
		assertEquals(id, PhoneInfo.getInstance(context).getUniqueId());
	}

	@Test
	public void backOnceOnlyWarnsUntilTheTimerForgetsIt() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A first back press is consumed (true) instead of finishing the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次“返回”退出", ShadowToast.getTextOfLatestToast());
		assertEquals(1, activity.backPressCount);
		assertFalse(activity.isFinishing());
		// The reset runs on the Timer's thread one second later.
		TestSupport.waitFor(() -> activity.backPressCount == 0);
	}

	@Test
	public void failedInitOffersRetryAndQuit() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the same connectivity can be restored before the retry.
		NetworkInfo online = manager.getActiveNetworkInfo();
		// With no active network the init attempt fails, and the activity shows the retry dialog.
		shadowOf(manager).setActiveNetworkInfo(null);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		idle(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("初始化失败，是否重试？", shadowOf(dialog).getMessage().toString());

		// Back online, retry sends init again and it succeeds.
		shadowOf(manager).setActiveNetworkInfo(online);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> !"".equals(PhoneInfo.getInstance(context).getUniqueId()));

		// The same dialog object is used again: its negative button finishes the activity and
		// kills the process, which ShadowProcess records without ending the JVM.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
