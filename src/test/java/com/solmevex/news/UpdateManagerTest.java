/*
 * Tests for the update flow, using the test data directory's version.json and news.apk. The first
 * test edits version.json to get the "already latest" reply, so setUp keeps the original text and
 * an @After method writes it back. acceptOfferAndInstall is the shared tail of each accepted
 * offer: it confirms the dialog, waits for the install intent, and checks that the saved file
 * matches the apk byte for byte. The tests differ in where the file lands: the app's files dir, or
 * external storage when it is mounted.
 */
package com.solmevex.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.solmevex.app.net.RequestManager;
import com.solmevex.app.update.DeviceInfo;
import com.solmevex.app.update.UpdateManager;
import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Check for update, offer, download, save and install; the header-200 offer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	/**
	 * version.json is rewritten by a test, and version holds its original text so it can be
	 * restored.
	 */
	private File versionFile;
	private String version;
	private String des;
	private byte[] apk;
	private SettingPrefrenceActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		versionFile = new File(TestSupport.dataDir, "version.json");
		version = new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8);
		// The offer dialog must show this "des" text.
		des = new JSONObject(version).getString("des");
		apk = Files.readAllBytes(new File(TestSupport.dataDir, "files/update/news.apk").toPath());
		activity = Robolectric.buildActivity(SettingPrefrenceActivity.class).setup().get();
	}

	@After
	public void restoreVersion() throws Exception {
		// Runs after every test, and it is also called mid-test to bring back the "1.1" version.
		Files.write(versionFile.toPath(), version.getBytes(StandardCharsets.UTF_8));
	}

	/** Accepts the offer on screen, waits for the install intent and returns the file it opens. */
	private File acceptOfferAndInstall() throws Exception {
		TestSupport.waitFor(() -> des.equals(SettingPrefrenceActivityTest.dialogMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// peek leaves the intent queued, so the following getNextStartedActivity can still take
		// it.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File saved = new File(install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		return saved;
	}

	@Test
	public void checkForUpdateSaysLatestOrDownloadsAndInstalls() throws Exception {
		// Swapping "1.1" for "1.0" makes the check answer that the app is already current.
		Files.write(versionFile.toPath(), version.replace("\"1.1\"", "\"1.0\"").getBytes(StandardCharsets.UTF_8));
		SettingPrefrenceActivityTest.click(activity, "set_check");
		TestSupport.waitFor(() -> "当前已是最新版本".equals(SettingPrefrenceActivityTest.dialogMessage()));

		restoreVersion();
		SettingPrefrenceActivityTest.click(activity, "set_check");
		// No external storage is mounted here, so the package is expected in the app's private
		// files dir.
		assertEquals(activity.getFileStreamPath("news.apk"), acceptOfferAndInstall());
	}

	@Test
	public void header200OfferDownloadsOntoTheSdCard() throws Exception {
		// Storage is mounted here, so the save goes to update/news.apk on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RequestManager manager = new RequestManager(activity);
		manager.setResultCallback(new ResultCallback() {
			public void onJson(JSONObject json) {
			}

			public void onBytes(byte[] data) {
			}
		});
		RequestBuilder init = new RequestBuilder(activity, "init");
		// An "init" request that sends the current version under "sv" makes the response carry the
		// offer.
		init.putBodyField("sv", DeviceInfo.getInstance(activity).getVersion());
		manager.send(init);
		// Canonical paths are compared so that differences in path spelling don't fail the match.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "update/news.apk").getCanonicalFile(),
				acceptOfferAndInstall().getCanonicalFile());
	}

	@Test
	public void aPackageThatCannotBeWrittenIsNotInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A file stands where the update folder would be.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "update").createNewFile());
		UpdateManager manager = new UpdateManager(activity);
		// downloadUrl is private and is set by reflection so the save uses the update/news.apk
		// path.
		java.lang.reflect.Field file = UpdateManager.class.getDeclaredField("downloadUrl");
		file.setAccessible(true);
		file.set(manager, "/update/news.apk");
		manager.saveAndInstall(apk);
		// The write cannot succeed because a file stands in place of the folder, so no install
		// activity may start.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
