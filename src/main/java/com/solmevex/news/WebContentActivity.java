/*
 * Shows an article body in a WebView. onCreate requests the body by docid with a one-hour cache
 * through WebDataCallback. renderPage puts the article's content, with "<-img->" markers removed,
 * into the {$content} slot of a raw HTML template and loads it as UTF-8 HTML.
 */
package com.solmevex.news;

import android.os.Bundle;
import android.webkit.WebView;

import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;
import com.solmevex.plug.BaseActivity;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻正文显示活动
 * 
 * 
 */
public class WebContentActivity extends BaseActivity {

	public WebContentActivity() {
		contentType = "text/html";
		encoding = "utf-8";

		// Made in the constructor, so the callback exists before onCreate sends the request.
		loadCallback = new WebDataCallback(this);

	}

	/**
	 * 读取html模板文件
	 */
	private String loadTemplate() {
		// On any read error the empty string is returned, and renderPage then loads an empty page.
		String result = "";
		try {
			InputStream stream = getResources().openRawResource(R.raw.web_fram);
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected final void renderPage() {
		try {
			String page = loadTemplate();

			// Unlike TextContentActivity, the markers are simply removed and no images are
			// inserted between parts.
			page = page.replace("{$content}",
					article.getString("content").replace("<-img->", ""));

			try {
				// The base URL is null; the content type and encoding come from the fields set in
				// the constructor.
				webView.loadDataWithBaseURL(null, page, contentType, encoding,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final String encoding;
	final String contentType;
	private WebView webView;
	private String docId;
	JSONObject article;

	private ResultCallback loadCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setWebViewClient(new UrlBlockingClient(this));
		setContentView(webView);
		String data = getIntent().getStringExtra("data");
		if (data != null)
			try {
				JSONObject item = new JSONObject(data);
				setTitle(item.getString("title"));
				docId = item.getString("docid");
				// Toggled before the request; a missing title or docid skips both this and the
				// request.
				toggleLoading();
				RequestBuilder req = new RequestBuilder(
						getApplicationContext(), "artContent");
				req.putBodyField("art_id", docId);
				// 3600000 ms is one hour of cache.
				sendRequest(req, 3600000L, loadCallback);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			finish();
	}
}
