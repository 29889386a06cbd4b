/*
 * Shows one article's text in native views. onCreate reads the list entry from the intent's "data"
 * extra, requests its body with a one-hour cache and adds share and favourite actions to the
 * action bar. renderContent lays out title, publish time and body from the article field. It
 * splits the body at "<-img->" markers and places the matching image from "imgs" after each part.
 * A double tap scales every text view up or down.
 */
package com.solmevex.news;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;
import com.solmevex.plug.BaseActivity;
import com.solmevex.widgets.ActionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻正文显示活动
 * 
 */
public class TextContentActivity extends BaseActivity {

	/**
	 * Built at field initialisation, so it exists when onCreate wraps it in the gesture detector.
	 */
	GestureDetector.SimpleOnGestureListener gestureListener = new TextGestureListener(this);
	GestureDetector gestureDetector;
	String docId;
	private LinearLayout contentLayout;
	/** 发布时间 */
	private String publishTime;
	/** 文章url */
	private String url;

	JSONObject article;

	ActionBar.ButtonAction favoriteAction;
	/** 是否已经收藏 */
	boolean favorited;

	/**
	 * Created with this activity and passed to sendRequest for the body request in onCreate.
	 */
	private ResultCallback loadCallback = new ContentDataCallback(this);

	/** 正文是否放大显示 */
	private boolean zoomed;

	/**
	 * 双击正文：文字在正常大小与放大之间切换
	 */
	final void onDoubleTapped() {
		zoomed = !zoomed;
		// The factors alternate: turning zoom on multiplies by 1.25 and turning it off by 0.8, and
		// 1.25 × 0.8 = 1. So an 18 px size goes to 22.5 and back to 18. getTextSize returns
		// pixels, hence COMPLEX_UNIT_PX.
		float scale = zoomed ? 1.25F : 0.8F;
		// Only direct TextView children, the title and time included, are scaled. Images stay as
		// they are.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View child = contentLayout.getChildAt(i);
			if (child instanceof TextView) {
				TextView textView = (TextView) child;
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
			}
		}
	}

	protected final void renderContent() {
		try {
			String title = article.getString("title");
			TextView titleView = new TextView(getApplicationContext());
			titleView.setTextColor(Color.BLACK);
			// Sizes given without a unit are scaled pixels: 23 for the title, 16 for the time and
			// 18 for the body.
			titleView.setTextSize(23);
			titleView.setText(title);
			titleView.setGravity(Gravity.CENTER);
			titleView.setPadding(0, 0, 0, 15);
			contentLayout.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView timeView = new TextView(getApplicationContext());
			timeView.setTextSize(16);
			timeView.setText(publishTime);
			timeView.setGravity(Gravity.CENTER);
			timeView.setPadding(0, 0, 0, 15);
			contentLayout.addView(timeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			String body = article.getString("content");
			// Part i is followed by image i of "imgs". For example, "a<-img->b<-img->c" gives
			// three parts, with images 0 and 1 placed after "a" and "b".
			String[] parts = body.split("<-img->", -1);
			int count = parts.length;
			for (int i = 0; i < count; i++) {
				String part = parts[i];
				if (part != null)
					try {
						// An empty part, such as text before a leading marker, adds no view but
						// still counts toward the image index.
						if (!"".equals(part)) {
							TextView bodyView = new TextView(
									getApplicationContext());
							bodyView.setTextColor(Color.BLACK);
							bodyView.setLineSpacing(1.0F, 1.3F);
							bodyView.setTextSize(18);
							bodyView.setText(Html.fromHtml(part));
							contentLayout.addView(bodyView, LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				// No image follows the last part. Empty parts are kept, so a body ending in
				// "<-img->" still gets the image for that marker.
				if (i >= count - 1)
					continue;
				try {
					// A missing or short "imgs" array throws here. The catch skips only that
					// image, and later parts still render.
					String img = article.getJSONArray("imgs").getJSONObject(i)
							.getString("src");
					ImageView contentImage = new ImageView(
							getApplicationContext());
					LayoutParams contentImageParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					contentImageParams.gravity = Gravity.CENTER;
					// The view is added before its bitmap loads, so images keep their place in the
					// text whatever order they arrive in.
					contentLayout.addView(contentImage, contentImageParams);
					contentImage.setPadding(10, 10, 10, 10);
					contentImage.setAdjustViewBounds(true);
					contentImage.setClickable(true);
					contentImage.setScaleType(ScaleType.CENTER_CROP);
					// The return value is dropped. ContentImageCallback receives the image view to
					// fill.
					new ConditionalImageLoader(getApplicationContext()).loadBitmap(img,
							new ContentImageCallback(this, contentImage));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScrollView sv = new ScrollView(getApplicationContext());
		setContentView(sv);
		contentLayout = new LinearLayout(getApplicationContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.setPadding(10, 10, 10, 10);
		sv.addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		String data = getIntent().getStringExtra("data");
		// Without data the activity finishes, but the gesture detector and touch listener below
		// are still set up.
		if (data != null)
			try {
				JSONObject item = new JSONObject(data);
				// A missing title, docid, url or ptime stops setup at that key, skipping the
				// request and the action bar.
				setTitle(item.getString("title"));
				docId = item.getString("docid");
				url = item.getString("url");
				publishTime = item.getString("ptime");
				toggleLoading();

				RequestBuilder req = new RequestBuilder(
						getApplicationContext(), "artContent");
				req.putBodyField("art_id", docId);
				// 3600000 ms is one hour of cache.
				sendRequest(req, 3600000L, loadCallback);

				ActionBar actionBar = getCustomActionBar();
				actionBar.addAction(new ActionBar.ButtonAction(
						new FavoriteAddListener(this, item),
						R.drawable.icon_share, "分享"));

				favorited = StoreHelper.isStoredArticle(
						getApplicationContext(), docId);

				// The icon follows the stored state: menu_favorite when the article is already
				// stored. Both favorited and favoriteAction are package-visible for updates from
				// outside this class.
				int iconResId = favorited ? R.drawable.menu_favorite
						: R.drawable.menu_favorite_cancel;

				favoriteAction = new ActionBar.ButtonAction(
						new FavoriteToggleListener(this, item), iconResId,
						"收藏");
				actionBar
						.addAction(favoriteAction);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			finish();
		// The ScrollView's touch listener is attached last, after the detector it may use exists.
		this.gestureDetector = new GestureDetector(this.gestureListener);
		sv.setOnTouchListener(new TextContentTouchListener(this));
	}

}
