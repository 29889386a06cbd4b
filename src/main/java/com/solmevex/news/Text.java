/*
 * Swipe reader for a list of articles, passed in the launching intent as a JSON array string with
 * a start position. showPage builds each entry as a fresh ScrollView added to the ViewFlipper. It
 * marks the entry as shown, syncs the favourite icon with StoreHelper and requests the body with a
 * one-hour cache, which ArticleDataCallback renders into the page. Horizontal flings beyond 120
 * pixels move index forward or back, animate, and drop the old page. The toolbar buttons share,
 * toggle favourite or close.
 */
package com.solmevex.news;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;
import com.solmevex.app.net.RequestManager;
import com.solmevex.plug.BaseActivity2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Text extends BaseActivity2 implements OnGestureListener,
		View.OnClickListener {
	/**
	 * Holds one page between swipes. onFling briefly adds a second and then removes the old one.
	 */
	ViewFlipper viewFlipper;

	private boolean favorite = false;

	private TextView titleTxt;
	private ImageView shareImg;
	private ImageView favoriteImg;
	private ImageView backImg;

	/**
	 * Position in pages of the entry on screen. onFling keeps it within 0 to pages.length() - 1.
	 */
	private int index;
	private JSONArray pages;
	private ScrollView contentView;

	private Animation leftAnimation;
	private Animation rightAnimation;
	private String artId;

	/**
	 * Starts as an empty object and is replaced by each entry showPage displays.
	 */
	private JSONObject currentItem = new JSONObject();
	GestureDetector gestureDetector;

	/**
	 * While false, onFling handles no swipe and returns false.
	 */
	boolean flingEnabled = true;

	/**
	 * 显示第i条新闻
	 */

	private void showPage(int i) {
		// A failing entry or a missing "docid" is logged, and no page is added for it.
		try {
			JSONObject data = pages.getJSONObject(i);
			// Built fresh on every call, so contentView always points at the page built last.
			contentView = new ScrollView(getApplicationContext());
			LinearLayout contentContainer = new LinearLayout(
					getApplicationContext());
			contentContainer.setOrientation(LinearLayout.VERTICAL);
			contentContainer.setGravity(Gravity.CENTER_VERTICAL);
			contentContainer.setPadding(10, 10, 10, 10);
			contentView.addView(contentContainer, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			contentView.setOnTouchListener(new TextTouchListener(this));
			contentView.setVerticalScrollBarEnabled(false);
			// Appended at the end of the flipper. The caller's showNext or showPrevious then
			// displays it.
			viewFlipper.addView(contentView);
			String targetArtId = data.getString("docid");
			// This is the record ArtListAdapter checks through AlreadyShowStore.isAlreadyShown to
			// grey read entries.
			AlreadyShowStore.markShown(getApplicationContext(), targetArtId);
			// The favourite flag and icon are re-read for every page, so onClick toggles from the
			// stored state of the entry on screen.
			if (StoreHelper.isStoredArticle(getApplicationContext(), targetArtId)) {
				favorite = true;
				favoriteImg.setImageResource(R.drawable.btn_fav_add);
			} else {
				favorite = false;
				favoriteImg.setImageResource(R.drawable.btn_favorite);
			}
			// Share and favourite act on currentItem and artId, which always follow the entry
			// shown last.
			currentItem = data;
			artId = targetArtId;
			showLoading();
			RequestBuilder req = new RequestBuilder(getApplicationContext(),
					"artContent");
			req.putBodyField("art_id", targetArtId);

			// 3600000 ms is one hour of cache. The callback gets this page's container so the body
			// lands in the right page.
			sendRequest(req, 3600000L, new ArticleDataCallback(this, contentContainer));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 在容器中添加一条灰色分隔线
	static void addDivider(Text text, ViewGroup group) {
		// Height 1 pixel gives a thin line.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// The 10-pixel side margins inset the line from the container edges.
		params.setMargins(10, 0, 10, 0);
		ImageView divider = new ImageView(text.getApplicationContext());
		divider.setImageDrawable(new ColorDrawable(text.getResources().getColor(R.color.gray)));
		divider.setLayoutParams(params);
		group.addView(divider);
	}

	// 请求
	@Override
	protected final void sendRequest(RequestBuilder req, long ttl, ResultCallback cb) {
		// Each call gets its own RequestManager and callback, so overlapping page loads do not
		// share a callback.
		RequestManager manager = new RequestManager(this);
		manager.setResultCallback(cb);
		manager.sendWithCacheTime(req, ttl);
	}

	/**
	 * 监听滑动事件
	 */

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch reaches the detector before normal dispatch, so flings are seen even when
		// the page's ScrollView consumes the touch.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (flingEnabled) {
			// 向左刷页，下一条
			if ((e1.getX() - e2.getX()) > 120) {
				// A left swipe on the last entry only shows a toast. For example, with 5 pages and
				// index 4 the page stays put.
				if (index == pages.length() - 1) {
					Toast.makeText(getApplicationContext(), "当前已是最后一页！",
							Toast.LENGTH_LONG).show();
					return true;
				} else if (index < pages.length() - 1) {
					index++;
					showPage(index);
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_left_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_left_out));
					viewFlipper.showNext();
					// After showNext the new page at the end is displayed. Removing child 0 drops
					// the old page, leaving one child.
					viewFlipper.removeViewAt(0);
				}

				return true;
			}
			// 向右刷页，上一条
			else if ((e1.getX() - e2.getX()) < -120) {
				// A right swipe on the first entry closes the reader instead of moving.
				if (index == 0) {
					finish();

					return true;
				} else if (index > 0) {
					index--;
					showPage(index);
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_right_in));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							this, R.anim.push_right_out));
					// With two children and child 0 shown, showPrevious wraps to child 1, the new
					// page, and child 0 is then removed. The right-push animations give the
					// backward look, not the child order.
					viewFlipper.showPrevious();
					viewFlipper.removeViewAt(0);
				}
				return true;
			}
		}

		// Swipes of 120 pixels or less, and any fling while flingEnabled is false, go unhandled.
		return false;

	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	// 按钮点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share:
			StoreHelper.shareArticle(this, currentItem);
			break;
		case R.id.iv_favorite:
			// The favourite flag mirrors StoreHelper for the shown entry. Removing uses artId,
			// while adding stores the whole currentItem.
			if (favorite) {
				Toast.makeText(getApplicationContext(), "取消收藏",
						Toast.LENGTH_LONG).show();
				StoreHelper.removeStoredArticle(getApplicationContext(),
						artId);
				favorite = false;
				favoriteImg.setImageResource(R.drawable.btn_favorite);
			} else {
				Toast.makeText(getApplicationContext(), "添加收藏",
						Toast.LENGTH_LONG).show();
				StoreHelper.addStoredArticle(getApplicationContext(),
						currentItem);
				favoriteImg.setImageResource(R.drawable.btn_fav_add);
				favorite = true;
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftAnimation = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.push_left_out);
		rightAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.push_right_out);
		leftAnimation.setAnimationListener(new TickerAnimationListener(this));
		rightAnimation.setAnimationListener(new SlideAnimationListener(this));
		setContentView(R.layout.layout_text);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		titleTxt = (TextView) findViewById(R.id.txt_name);
		showLoading();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The start position and title come from the intent extras, and the position is the first
		// page shown.
		index = bundle.getInt("position");
		titleTxt.setText(bundle.getString("title"));
		try {
			pages = new JSONArray(bundle.getString("data"));
			if (pages.equals("") || pages == null) {
				Toast.makeText(getApplicationContext(), "刷新太快啦，喝口水再来哈~_~ ",
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {

			e.printStackTrace();
			// No entries to show: close instead of showing an empty reader.
			finish();
			// Returning here skips button setup and showPage, which both need parsed pages.
			return;
		}

		shareImg = (ImageView) findViewById(R.id.iv_share);
		favoriteImg = (ImageView) findViewById(R.id.iv_favorite);
		backImg = (ImageView) findViewById(R.id.iv_back);
		shareImg.setOnClickListener(this);
		favoriteImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
		// The activity itself receives the detector's gesture callbacks, including onFling.
		gestureDetector = new GestureDetector(this);
		showPage(index);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity unhandled also feed the detector.
		return gestureDetector.onTouchEvent(event);

	}

}
