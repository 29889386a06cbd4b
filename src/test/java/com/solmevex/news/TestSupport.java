/*
 * Shared test plumbing. startServer copies stubs/data to a temp directory and launches
 * stubs/server.py on it once per JVM. It records the directories in system properties so later
 * Robolectric sandboxes, which get fresh statics, find the same server. A lock file keeps other
 * test JVMs off the port until this one exits. waitFor bridges the paused main looper and real
 * network threads; resetSingletons and the icon check reach private statics by reflection.
 */
package com.solmevex.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Test helpers: the server stand-in (stubs/server.py) on 127.0.0.1:8731, the port of the host
 * string resource, started once per test JVM on a copy of stubs/data that a test may edit; waiting
 * for replies on the main looper; and resetting the app's singletons between tests.
 */
public final class TestSupport {
	public static final int PORT = 8731;
	/** The copy of stubs/data the server reads (fresh on every request). */
	public static File dataDir;
	/** Where the server keeps what it is sent (feedback.jsonl). */
	public static File stateDir;
	private static Process server;
	/**
	 * Held in a static so the file lock lasts as long as the JVM.
	 */
	private static FileChannel portLock;

	private TestSupport() {
	}

	/** Starts the stand-in unless it is already running, and resets the app's singletons. */
	public static synchronized void startServer() throws Exception {
		// Singletons are cleared on every call, even when the server is already up, so each test
		// starts with fresh instances.
		resetSingletons();
		// dataDir is set once per sandbox, so a second call in the same sandbox returns here.
		if (dataDir != null) {
			return;
		}
		// Each Robolectric sandbox has its own statics: find a server this JVM already started.
		if (System.getProperty("news.stub.data") != null) {
			dataDir = new File(System.getProperty("news.stub.data"));
			stateDir = new File(System.getProperty("news.stub.state"));
			return;
		}
		Path data = Files.createTempDirectory("stub-data");
		Path source = Paths.get("stubs", "data");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path path : (Iterable<Path>) files::iterator) {
				// Relativizing against stubs/data and resolving under the temp directory mirrors
				// the tree; walk lists a directory before its contents, so parents exist before
				// files are copied.
				Path target = data.resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		dataDir = data.toFile();
		// One test JVM at a time owns the port (held until the JVM exits).
		portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"),
				"news-stub-" + PORT + ".lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
		// lock blocks until another JVM holding the same file releases it, so concurrent test runs
		// wait instead of colliding on the port.
		portLock.lock();
		stateDir = Files.createTempDirectory("stub-state").toFile();
		if (isListening()) {
			fail("port " + PORT + " is taken: stop the server that runs there before the tests");
		}
		server = new ProcessBuilder("python3", "stubs/server.py", "--port", String.valueOf(PORT),
				"--data", dataDir.getPath(), "--state", stateDir.getPath())
				.redirectErrorStream(true).start();
		// The server's first output line must announce that it is listening; reading it blocks
		// until then, which is how start-up is awaited.
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line = out.readLine();
		if (line == null || !line.contains("listening")) {
			fail("server stand-in did not start: " + line);
		}
		// Set only after a good start, so a sandbox that finds these properties can rely on a
		// running server.
		System.setProperty("news.stub.data", dataDir.getPath());
		System.setProperty("news.stub.state", stateDir.getPath());
		final Process started = server;
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		// Output is drained in the background so a full pipe cannot stall the server.
		new Thread(() -> {
			try {
				while (out.readLine() != null) {
					// drain the server's output
				}
			} catch (IOException e) {
				// the server stopped
			}
		}).start();
	}

	private static boolean isListening() {
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on real threads), 10 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each pass runs due main-looper work, checks the condition, then sleeps 20 ms, so there
		// are at most about 500 checks before the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached in 10 s");
	}

	/** Width of the bitmap a grid tile's icon shows (placeholder 48 px, server icons 32 px). */
	public static int iconWidth(android.widget.GridView grid, int position) {
		android.widget.ImageView icon = grid.getChildAt(position).findViewById(R.id.iv_icon);
		return ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Binds a row to channel stale, whose icon is fetched from the server, then at once to channel
	 * fresh, whose icon is in memory: the row shows fresh's icon, also after stale's arrives.
	 */
	public static void assertRecycledRowKeepsItsIcon(android.widget.Adapter adapter, int stale,
			String staleIcon, int fresh, String freshIcon) throws Exception {
		// memoryCache and cacheDir are private statics of ImageCache, reached by reflection.
		Class cache = com.solmevex.app.net.ImageCache.class;
		Field field = cache.getDeclaredField("memoryCache");
		field.setAccessible(true);
		final java.util.Map memory = (java.util.Map) field.get(null);
		// The screen's own rows fetch both icons first: none of theirs may arrive later.
		waitFor(() -> memory.containsKey(staleIcon) && memory.containsKey(freshIcon));
		// Emptying the memory cache and deleting stale's file forces stale's icon to come from the
		// server, which takes longer than fresh's memory hit.
		memory.clear();
		field = cache.getDeclaredField("cacheDir");
		field.setAccessible(true);
		new File(field.get(null) + staleIcon).delete();
		final android.graphics.Bitmap[] freshBitmap = new android.graphics.Bitmap[1];
		new com.solmevex.app.net.ImageCache(org.robolectric.RuntimeEnvironment.getApplication())
				.loadBitmap(freshIcon, (bitmap, path) -> freshBitmap[0] = bitmap);
		waitFor(() -> freshBitmap[0] != null);
		// Passing row back in as convertView recycles it for fresh, so stale's late reply lands on
		// a row that now belongs to fresh.
		android.view.View row = adapter.getView(stale, null, null);
		adapter.getView(fresh, row, null);
		waitFor(() -> memory.containsKey(staleIcon));
		android.widget.ImageView icon = row.findViewById(R.id.iv_icon);
		org.junit.Assert.assertSame(freshBitmap[0],
				((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap());
	}

	/** ChannelOrder, CacheManager, PhoneInfo and DeviceInfo keep their first Context: forget them. */
	public static void resetSingletons() throws Exception {
		clear(ChannelOrder.class, "instance");
		clear(com.solmevex.cache.CacheManager.class, "instance");
		clear(com.solmevex.net.PhoneInfo.class, "instance");
		clear(com.solmevex.app.update.DeviceInfo.class, "instance");
	}

	private static void clear(Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
