/*
 * Builds an article page inside a LinearLayout from an "artContent" JSON result. The page gets a
 * centred title, the time and source lines, and a divider. Then comes the body text, split at
 * image markers, with each image placed between the text around it and loaded in the background.
 */
package com.solmevex.news;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solmevex.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ArticleDataCallback implements ResultCallback {
	final Text owner;
	private final LinearLayout container;

	ArticleDataCallback(Text owner, LinearLayout container) {
		this.owner = owner;
		this.container = container;
	}

	@Override
	public void onJson(JSONObject json) {
		try {
			String imgUrl;
			CharSequence title;
			String[] paragraph;
			int len;
			int i;
			TextView t;
			String text;
			String[] segments;
			ImageView imgView;
			// Hidden before any parsing, so the indicator goes away even when the JSON turns out
			// incomplete.
			owner.hideLoading();
			JSONObject content = json.getJSONObject("artContent");
			title = content.getString("title");
			t = new TextView(owner.getApplicationContext());
			t.setTextColor(Color.BLACK);
			t.setTextSize(23f);
			t.setText(title);
			t.setGravity(Gravity.CENTER);
			t.setPadding(0, 0, 0, 15);
			// The title row is full width, so CENTER gravity centres the text across the page.
			container.addView(t, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			t = new TextView(owner.getApplicationContext());
			t.setTextSize(16f);
			// getString throws when a key is absent, so a missing source or ptime ends rendering
			// here with only the title shown.
			String source = content.getString("source");
			t.setText(content.getString("ptime"));
			t.setSingleLine();
			t.setGravity(Gravity.RIGHT);
			t.setPadding(0, 0, 0, 5);
			container.addView(t, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (source != null) {
				t = new TextView(owner.getApplicationContext());
				t.setTextSize(16f);
				t.setText("来源：" + source);
				t.setSingleLine();
				t.setGravity(Gravity.RIGHT);
				t.setPadding(0, 0, 0, 5);
				container.addView(t, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			Text.addDivider(owner, container);
			text = content.getString("content");
			Log.i("data", text);
			// With n image markers there are n+1 text segments, an empty one too. For example, two
			// markers give three segments with an image between each pair.
			segments = text.split("<-img->", -1);
			len = segments.length;
			for (i = 0; i < len; i++) {
				try {
					String segment = segments[i];
					if (!TextUtils.isEmpty(segment)) {
						// Each "<p>" piece becomes its own indented 18sp paragraph; Html.fromHtml
						// turns the piece's markup and entities into plain text.
						paragraph = segment.split("<p>");
						for (String line : paragraph) {
							t = new TextView(owner.getApplicationContext());
							t.setTextColor(Color.BLACK);
							t.setLineSpacing(1, 1.3f);
							t.setTextSize(18f);
							String showStr = Html.fromHtml(line).toString();
							t.setText("     " + showStr);
							container.addView(t, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// an image sits between each pair of text segments
				if (i < len - 1) {
					try {
						// Marker i takes imgs[i]; if the array is shorter, the exception fires
						// before the view is created, so no empty image slot is added.
						JSONObject imgInfo = content.getJSONArray("imgs")
								.getJSONObject(i);
						imgUrl = imgInfo.getString("src");
						imgView = new ImageView(owner.getApplicationContext());
						LayoutParams imgParams = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						imgParams.gravity = Gravity.CENTER;
						container.addView(imgView, imgParams);
						imgView.setPadding(10, 10, 10, 10);
						imgView.setAdjustViewBounds(true);
						imgView.setClickable(true);
						imgView.setScaleType(ScaleType.CENTER_CROP);
						// The bitmap is handed to ArticleImageCallback, which fills this
						// already-placed view and attaches the click that opens the image.
						new ConditionalImageLoader(
								owner.getApplicationContext()).loadBitmap(
								imgUrl,
								new ArticleImageCallback(this, imgView));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBytes(byte[] bytes) {

	}
}
