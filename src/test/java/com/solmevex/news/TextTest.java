/*
 * Robolectric tests that open the Text reader with a JSON entry list, wait for the article page to
 * fill in, and then drive it through taps and a fling. Views are located by index: the article's
 * views sit in the first child of the flipper's first child. In that page, paragraphs are
 * unclickable TextViews beginning with five spaces, and images are the clickable children. Before
 * each test the server is started and ImageCache's static memory cache is emptied.
 */
package com.solmevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevex.app.net.ImageCache;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The article reader: content with images, fling to the next entry, favourite, share. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// memoryCache is private and static, so it is opened by reflection and read with a null
		// instance.
		Field cache = ImageCache.class.getDeclaredField("memoryCache");
		cache.setAccessible(true);
		((Map) cache.get(null)).clear();
	}

	/** The flipper's one page: title, time, source, divider, then paragraphs and images. */
	private static ViewGroup article(Text text) {
		// The flipper's first child wraps the page; that wrapper's first child is the article
		// layout.
		return (ViewGroup) ((ViewGroup) text.viewFlipper.getChildAt(0)).getChildAt(0);
	}

	private static String shownTitle(Text text) {
		View title = article(text).getChildAt(0);
		// Returns an empty string while the page has no children yet, so waitFor can poll before
		// the content has loaded.
		return title == null ? "" : ((TextView) title).getText().toString();
	}

	@Test
	public void showsContentFlingsToNextFavouriteOnOffAndShare() throws Exception {
		// Channel 102's newest entry has three paragraphs and two images.
		JSONArray entries = ArtActivityTest.artList("102", 13).getJSONArray("entryList");
		// The "data" extra carries the whole entry array as a string, "position" selects entry 0,
		// and "title" is the header text checked below.
		final Text text = Robolectric.buildActivity(Text.class, new Intent()
				.putExtra("data", entries.toString()).putExtra("position", 0)
				.putExtra("title", "深度报道")).setup().get();
		assertEquals("深度报道", ((TextView) text.findViewById(R.id.txt_name)).getText().toString());
		final String first = entries.getJSONObject(0).getString("title");
		// The article content arrives asynchronously, so the test polls until the first entry's
		// title is shown.
		TestSupport.waitFor(() -> first.equals(shownTitle(text)));
		final List<ImageView> images = new ArrayList<ImageView>();
		int paragraphs = 0;
		// Sorts each child by how it is built: clickable children count as images, and TextViews
		// with the five-space indent count as paragraphs.
		for (int i = 0; i < article(text).getChildCount(); i++) {
			View child = article(text).getChildAt(i);
			if (child.isClickable()) {
				images.add((ImageView) child);
			} else if (child instanceof TextView
					&& ((TextView) child).getText().toString().startsWith("     ")) {
				paragraphs++;
			}
		}
		assertEquals(3, paragraphs);
		assertEquals(2, images.size());
		// Image drawables are set later than the text, so both are awaited before one is tapped.
		TestSupport.waitFor(() -> images.get(0).getDrawable() != null
				&& images.get(1).getDrawable() != null);
		// A tap opens the image's cached file.
		images.get(1).performClick();
		Intent view = shadowOf(text.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The VIEW intent's data path must point to an existing file.
		assertTrue(new File(view.getData().getPath()).isFile());

		ArtActivityTest.fling(text, 300, 40, 300);
		final String second = entries.getJSONObject(1).getString("title");
		// After the fling, the page must show entry 1's title.
		TestSupport.waitFor(() -> second.equals(shownTitle(text)));

		// Entry 1's docid is used because the fling made it the current article; each favourite
		// tap toggles its stored state.
		String docid = entries.getJSONObject(1).getString("docid");
		text.findViewById(R.id.iv_favorite).performClick();
		assertTrue(StoreHelper.isStoredArticle(text, docid));
		text.findViewById(R.id.iv_favorite).performClick();
		assertFalse(StoreHelper.isStoredArticle(text, docid));

		text.findViewById(R.id.iv_share).performClick();
		// Share starts a chooser, and the actual send intent is wrapped inside it as EXTRA_INTENT.
		Intent send = shadowOf(text).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(second + "\n" + entries.getJSONObject(1).getString("url"),
				send.getStringExtra(Intent.EXTRA_TEXT));

		text.findViewById(R.id.iv_back).performClick();
		assertTrue(text.isFinishing());
	}

	@Test
	public void dataThatIsNoArrayClosesTheReader() {
		// "{}" is an object rather than an array, so the reader finishes during create.
		assertTrue(Robolectric.buildActivity(Text.class, new Intent().putExtra("data", "{}")
				.putExtra("position", 0)).create().get().isFinishing());
	}

	/** Article content whose text ends with an image marker. */
	static final String ENDS_WITH_IMAGE = "{\"title\": \"t\", \"ptime\": \"2024-06-03 18:00:00\", "
			+ "\"source\": \"s\", \"content\": \"a<-img->\", \"imgs\": [{\"src\": \"/img/p1.png\"}]}";

	@Test
	public void contentEndingWithAnImageShowsThatImage() throws Exception {
		// An empty array gives a running activity to use only as a Context.
		Text text = Robolectric.buildActivity(Text.class, new Intent().putExtra("data", "[]")
				.putExtra("position", 0)).setup().get();
		android.widget.LinearLayout page = new android.widget.LinearLayout(text);
		// The callback builds the article into the given layout, so the result can be inspected
		// directly.
		new ArticleDataCallback(text, page).onJson(new org.json.JSONObject()
				.put("artContent", new org.json.JSONObject(ENDS_WITH_IMAGE)));
		assertTrue(page.getChildAt(page.getChildCount() - 1) instanceof ImageView);
	}
}
