/*
 * Tests the request path against the local test server named by R.string.host. It covers
 * MessageDispatcher's handling of header codes, DataLoader's reply cache, the error codes
 * RequestController reports, two overlapping executes, and a download whose target cannot be
 * written. reply builds a minimal reply with the given code in h.is, Collector keeps the last JSON
 * a DataLoader delivers, and closedUrl gives an address where nothing listens. Asynchronous
 * results are awaited with TestSupport.waitFor.
 */
package com.solmevex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solmevex.cache.CacheManager;
import com.solmevex.net.util.HttpClientWrapper;
import com.solmevex.net.util.RequestController;
import com.solmevex.news.R;
import com.solmevex.news.TestSupport;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import org.apache.http.message.BasicNameValuePair;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The request path's rules: header codes, the reply cache, the error codes. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private String host;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		host = context.getString(R.string.host);
	}

	private static JSONObject reply(String code) throws Exception {
		// Only the header's is field and an empty body are present, with the code written as a
		// JSON string.
		return new JSONObject("{\"h\":{\"is\":\"" + code + "\"},\"b\":{}}");
	}

	@Test
	public void dispatcherAcceptsZeroAndPositiveCodesAndRefusesNegativeOnes() throws Exception {
		MessageDispatcher dispatcher = new MessageDispatcher();
		// The slots count calls of the 0, 200 and -100 handlers and of the fallback.
		int[] calls = new int[4];
		// This handler returns true when called, while the 200 handler returns false.
		dispatcher.registerHandler(0, json -> ++calls[0] > 0);
		dispatcher.registerHandler(200, json -> ++calls[1] < 0);
		dispatcher.registerHandler(-100, json -> ++calls[2] > 0);
		dispatcher.setFallbackListener(() -> calls[3]++);
		// Code 0 is accepted, yet the final counts show its handler never ran.
		assertTrue(dispatcher.handle(reply("0")));
		// 200 is accepted even though its handler returned false.
		assertTrue(dispatcher.handle(reply("200")));
		// A negative code is refused even when a handler is registered and returns true.
		assertFalse(dispatcher.handle(reply("-100")));
		assertFalse(dispatcher.handle(reply("-7")));
		// Final counts: the 0 handler never ran, the 200 and -100 handlers ran once each, and the
		// fallback ran once.
		assertEquals("[0, 1, 1, 1]", java.util.Arrays.toString(calls));
	}

	private static final class Collector implements ResultCallback {
		/**
		 * Last JSON delivered; it stays null until then, which the waits poll.
		 */
		JSONObject json;

		@Override
		public void onJson(JSONObject json) {
			this.json = json;
		}

		@Override
		public void onBytes(byte[] bytes) {
		}
	}

	private DataLoader loader(Collector collector, long ttl) {
		DataLoader loader = new DataLoader(context);
		loader.setResultCallback(collector);
		// A ttl of 0 means the reply is not stored, as the cache test checks.
		loader.setCacheTime(ttl);
		return loader;
	}

	private static String closedUrl() throws Exception {
		// Binding to port 0 takes a free port, and closing the socket when the try ends leaves
		// nothing listening there, so a connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/news";
		}
	}

	@Test
	public void cachedReplyIsReplayedWithoutRequestAndTtlZeroNeverWrites() throws Exception {
		String request = new RequestBuilder(context, "channelList").toJsonString();
		Collector first = new Collector();
		loader(first, 60000).request(host, "p", request);
		TestSupport.waitFor(() -> first.json != null);

		// Within the ttl the same request is answered from the cache, at once, with no server.
		Collector replay = new Collector();
		// This request goes to the closed address, so the reply can only come from the cache; it
		// is checked without waiting, so it must arrive during the request call.
		loader(replay, 60000).request(closedUrl(), "p", request);
		assertEquals(first.json.toString(), replay.json.toString());

		String other = new RequestBuilder(context, "version").toJsonString();
		Collector uncached = new Collector();
		loader(uncached, 0).request(host, "p", other);
		TestSupport.waitFor(() -> uncached.json != null);
		assertNotNull(uncached.json.getJSONObject("version"));
		// The cache key is the parameter name followed by the request text, and with a ttl of 0
		// nothing is stored under it.
		assertNull(CacheManager.getInstance(context).getValue("p" + other));
	}

	private int errorOf(String url, RequestBuilder request) throws Exception {
		int[] code = new int[1];
		RequestController controller = new RequestController(context);
		// A failed request is reported again as 1006 (no result) afterwards: keep the first code.
		controller.setErrorListener(error -> code[0] = code[0] == 0 ? error : code[0]);
		controller.execute(url, "p", request.toJsonString());
		// Waits until the listener has reported a nonzero code.
		TestSupport.waitFor(() -> code[0] != 0);
		return code[0];
	}

	@Test
	public void controllerReportsOfflineRefusedAndNon200() throws Exception {
		// A file key the server does not hold is answered 404.
		RequestBuilder missingFile = new RequestBuilder(context, null);
		missingFile.markDataType();
		missingFile.putBodyField("file", "/img/none.png");
		// The 404 answer is reported as 1001.
		assertEquals(1001, errorOf(host, missingFile));
		// DefaultHttpClient throws a plain ConnectException for a refused connection: "other" failure.
		assertEquals(1003, errorOf(closedUrl(), new RequestBuilder(context, "version")));

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports the active network as a disconnected Wi-Fi connection, so the request is refused
		// as offline with 1004.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		assertEquals(1004, errorOf(host, new RequestBuilder(context, "version")));
	}

	@Test
	public void secondExecuteWhileTheFirstRunsLeavesBothWhole() throws Exception {
		int[] got = new int[2];
		// The two requests run when the test says so: the first after the second has started.
		java.util.List<Runnable> tasks = new java.util.ArrayList<>();
		// Tasks are queued instead of run, so both executes start before either task runs.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		RequestController controller = new RequestController(context);
		controller.setErrorListener(error -> got[0] = error);
		controller.setDataListener(data -> got[1]++);
		String request = new RequestBuilder(context, "version").toJsonString();
		controller.execute(host, "p", request);
		controller.execute(host, "p", request);
		// Runs the first queued task, then the second.
		tasks.remove(0).run();
		tasks.remove(0).run();
		// Stops after two data deliveries or on any error; [0, 2] means both completed and no
		// error was reported.
		TestSupport.waitFor(() -> got[1] == 2 || got[0] != 0);
		assertEquals("[0, 2]", java.util.Arrays.toString(got));
	}

	@Test
	public void downloadThatCannotBeWrittenIsAnError() throws Exception {
		RequestBuilder request = new RequestBuilder(context, null);
		request.markDataType();
		request.putBodyField("file", "/update/news.apk");
		HttpClientWrapper client = new HttpClientWrapper();
		client.setUrl(host);
		client.configureClient();
		// The target is a folder: opening it for writing fails.
		File target = java.nio.file.Files.createTempDirectory("download").toFile();
		try {
			// postToFile must throw IOException here; returning normally fails the test.
			client.postToFile(java.util.Collections.singletonList(
					new BasicNameValuePair("p", request.toJsonString())), target.getPath());
			fail("the failed write was not reported");
		} catch (IOException expected) {
			// RequestTask reports it to the error listener
		}
	}
}
