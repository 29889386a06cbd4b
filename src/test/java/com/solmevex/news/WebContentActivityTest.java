/*
 * Opens WebContentActivity with stored entry 28 and checks the HTML it loads into its WebView,
 * which is built from a document template and the article's paragraphs.
 */
package com.solmevex.news;

import static com.solmevex.news.StoreHelperTest.entry;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The article body in the raw/web_fram template, in a WebView. */
@RunWith(RobolectricTestRunner.class)
public class WebContentActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void loadsArticleBodyIntoTemplate() throws Exception {
		Intent intent = new Intent(context, WebContentActivity.class)
				.putExtra("data", entry(28).toString());
		WebContentActivity activity = Robolectric.buildActivity(WebContentActivity.class, intent)
				.setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The WebView is found by index: the first child of the second child of the content root.
		WebView web = (WebView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		ShadowWebView shadow = shadowOf(web);
		// The page is loaded asynchronously, so the test polls until loadDataWithBaseURL has been
		// called.
		TestSupport.waitFor(() -> shadow.getLastLoadDataWithBaseURL() != null);
		String page = shadow.getLastLoadDataWithBaseURL().data;
		// Seq 28: paragraphs joined by <p>, its two image markers dropped.
		assertTrue(page.startsWith("<!DOCTYPE html>") && page.contains("<body>\n另据统计"));
		assertTrue(page.contains("<p>有关负责人") && !page.contains("<-img->"));
	}
}
