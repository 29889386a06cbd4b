/*
 * Shows the saved favourite articles as pages of up to six cards in a ViewFlipper, turned by
 * horizontal flings. onCreate loads the stored array, works out the page count and builds page 1,
 * choosing a layout by how many items there are. Later pages are built lazily in onFling from
 * nextIndex, the shared cursor into the array that every page builder advances, and each new page
 * is appended as the flipper's last child. Because pages are only appended, flipper child n-1 is
 * always page n, which lets a backward-then-forward fling reuse a page. Every card comes from one
 * of two view factories, which fill in the title and a relative time and attach a click listener.
 */
package com.solmevex.news;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.solmevex.image.DensityUtils;
import com.solmevex.plug.BaseActivity2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏夹页面activity
 */
public class StoreListActivity2 extends BaseActivity2 implements GestureDetector.OnGestureListener,
		View.OnClickListener {
	/** 标题 */
	private TextView titleText;
	/** 刷新按钮 */
	private ImageView refreshButton;
	/** 收藏按钮 */
	private ImageView favoriteButton;
	/** 返回按钮 */
	private ImageView backButton;
	/** 分页文本view */
	private TextView pageText;
	
	/** 主view，用于setBackground */
	private RelativeLayout rootLayout;
	/** 总页数 */
	private int pageCount;
	/** 当前页 */
	private int currentPage = 0;

	/** 数据存储 */
	JSONArray items;
	/** 滑动手势处理 */
	private GestureDetector gestureDetector;
	/** ViewFliper的引用 */
	private ViewFlipper viewFlipper;

	/**
	 * Loaded once and reused for every fling, each carrying an AnimationFlagListener that holds
	 * this activity; the matching in-animations are reloaded on each fling instead.
	 */
	private Animation pushLeftOut;
	private Animation pushRightOut;
	/**
	 * Index of the first item on the page built most recently; each page builder writes it before
	 * adding any rows.
	 */
	private int startIndex;
	/**
	 * Index of the first item not yet placed on any page, so the next page built starts here.
	 * Example: after a six-item first page it is 6. Only building a page moves it, so flinging
	 * back and forth over built pages leaves it unchanged.
	 */
	private int nextIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_artlist2);
		
		/* 加载翻页动画 */
		pushLeftOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out);
		pushRightOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out);
		pushLeftOut.setAnimationListener(new AnimationFlagListener(this));
		pushRightOut.setAnimationListener(new AnimationFlagListener(this));
		
		rootLayout = (RelativeLayout) findViewById(R.id.rl_art);
		rootLayout.setBackgroundResource(R.drawable.bg_store);
		titleText = (TextView) findViewById(R.id.art_name);
		titleText.setText("收藏夹");
		refreshButton = (ImageView) findViewById(R.id.iv_refresh);
		favoriteButton = (ImageView) findViewById(R.id.iv_favorite);
		backButton = (ImageView) findViewById(R.id.iv_back);
		refreshButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		favoriteButton.setVisibility(View.INVISIBLE);
		refreshButton.setVisibility(View.INVISIBLE);
		// The words laid over the two buttons hide with them.
		findViewById(R.id.tv_favorite).setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_refresh).setVisibility(View.INVISIBLE);
		pageText = (TextView) findViewById(R.id.tvpage);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		gestureDetector = new GestureDetector(this);
		// The page count, the layout choice and every item index below are all taken from this
		// array.
		items = StoreHelper.getStoredArticles(getApplicationContext());
		if (items.length() != 0) {
			// Ceiling division by pageSize. Example: 14 items gives 14 % 6 = 2, so pageCount = 14
			// / 6 + 1 = 3; 12 items gives exactly 2.
			pageCount = (items.length() % pageSize == 0) ? items.length()
					/ pageSize : items.length() / pageSize + 1;
			// Pages are numbered from 1; currentPage stays 0 only when the list is empty, which
			// gives the indicator "0/0".
			currentPage = 1;
			updatePageIndicator();
			// With fewer than six items the single page gets a layout sized to the exact count, so
			// no builder reads past the end of the array.
			if (items.length()<pageSize) { //小于一页
				switch (items.length()) {
				case 1:
					addOneItemPage(0); //只有一个条目的Page
					break;
				case 2:
					addTwoItemPage(0);
					break;
				case 3:
					addThreeItemPage(0); //3个条目的Page：上1个，下2个
					break;
				case 4:
					addFourItemPage(0); //4个条目的Page：1+2+1
					break;
				case 5:
					addFiveItemPage(0); //5个条目的Page：1+2+2
					break;
				}			
			} else {	
				// Six or more items: page 1 always uses the fixed six-card layout, and the random
				// layouts appear only from page 2 onward.
				addSixItemPage(0); //6个条目的Page，合在一起显示
			}
		} else {
			// 没有数据时
			Toast.makeText(getApplicationContext(), "目前收藏夹为空！", Toast.LENGTH_LONG).show();
			// With no items, no page is added to the flipper at all.
			pageCount = 0;
			currentPage = 0;
			updatePageIndicator();
		}
	}

	/**
	 * Items per page, used for the page count, the first-page choice and the remaining-item count
	 * in onFling. It is a final field with a constant initializer, so it already holds 6 when
	 * onCreate reads it.
	 */
	final private int pageSize = 6;

	/**
	 * 更新页号view上显示的页号
	 */
	private void updatePageIndicator() {
		pageText.setText(currentPage + "/" + pageCount);
	}

	/**
	 * 每页只放一个资讯的view
	 * 
	 * @param index
	 */
	private void addOneItemPage(int index){
		// Builds a page holding one highlighted card that fills the whole page, with no weights or
		// dividers. It reads only the item at index and moves nextIndex past it.
		try {
			startIndex = index;
			LinearLayout pageContainer = new LinearLayout(getApplicationContext());
			pageContainer.setOrientation(LinearLayout.VERTICAL);
			// The container goes into the flipper before any row is filled. If a lookup throws,
			// the page stays there with whatever rows were built, and nextIndex keeps its old
			// value. The other builders follow the same order.
			viewFlipper.addView(pageContainer);
			
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			/* 只有一个条目时，单独显示 */
			LinearLayout lineView = new LinearLayout(getApplicationContext());
			View itemView = createHighlightableItemView(items.getJSONObject(index), index, true);
			lineView.addView(itemView, containerParams);
			pageContainer.addView(lineView, containerParams);
			
			nextIndex = index + 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 每页放两个资讯的view
	 * 
	 * @param index
	 */
	private void addTwoItemPage(int index) {
		// Builds two full-width rows: a highlighted card on top and an unhighlighted wide card
		// below. It reads index and index + 1.
		try {
			startIndex = index;
			/* 主view */
			LinearLayout pageContainer = new LinearLayout(getApplicationContext());
			pageContainer.setOrientation(LinearLayout.VERTICAL);
			viewFlipper.addView(pageContainer);

			/* 布局参数 */
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
			// Both weight sets recur in every builder: each row gets 0.25 of the page height, and
			// each card gets 0.5 of its row, so two cards in a horizontal row share the width.
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);

			/* 第一行 */
			LinearLayout lineView = new LinearLayout(getApplicationContext());
			View itemView = createHighlightableItemView(items.getJSONObject(index), index, true);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);

			/* 第二行 */
			lineView = new LinearLayout(getApplicationContext());
			itemView = createHighlightableItemView(items.getJSONObject(index + 1), index+1, false);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			// The divider is added after both rows, so it sits at the bottom of the page rather
			// than between the cards.
			addDivider(pageContainer); //添加分割线
			
			nextIndex = index + 2;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加分隔符
	 * @param pageContainer
	 */
	private void addDivider(LinearLayout pageContainer) {
		// Appends a rule 1 pixel tall across the container, inset 10 pixels on each side
		// (setMargins works in pixels, not dp).
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				1);
		dividerParams.setMargins(10, 0, 10, 0);
		ImageView divider = new ImageView(getApplicationContext());
		divider.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
		divider.setLayoutParams(dividerParams);
		pageContainer.addView(divider);
	}
	
	/**
	 * @param index
	 */
	private void addThreeItemPage(int index) {
		// Builds a highlighted card on top and two normal cards side by side below it, reading
		// items index to index + 2.
		try {
			startIndex = index;
			/* 主view */
			LinearLayout pageContainer = new LinearLayout(getApplicationContext());
			pageContainer.setOrientation(LinearLayout.VERTICAL);
			viewFlipper.addView(pageContainer);

			/* 横向放两个条目 */
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);

			/*
			 * 第一行：1项，首个条目，着重显示，大图。
			 */
			LinearLayout lineView = new LinearLayout(getApplicationContext());
			JSONObject itemData = items.getJSONObject(index);
			View itemView = createHighlightableItemView(itemData, index, true);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			// Writes the first item's title to the log under the tag "data".
			Log.i("data",itemData.getString("title"));

			/*
			 * 第2行，2项
			 */
			lineView = new LinearLayout(getApplicationContext());
			lineView.setOrientation(LinearLayout.HORIZONTAL);
			itemData = items.getJSONObject(index + 1);
			itemView = createItemView(itemData, index+1);
			lineView.addView(itemView, lineParams);
			// Called after the first card and before the second, so the gap falls between the two
			// cards.
			addSpacer(lineView);
			itemData = items.getJSONObject(index + 2);
			itemView = createItemView(itemData, index+2);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			
			nextIndex = index + 3;
			
			addDivider(pageContainer); //添加分割线
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds rows of 1, 2 and 1 cards from items index to index + 3. The top card is highlighted,
	 * and the bottom one is wide but unhighlighted.
	 */
	private void addFourItemPage(int index) {
		try {
			startIndex = index;
			/* 主view */
			LinearLayout pageContainer = new LinearLayout(getApplicationContext());
			pageContainer.setOrientation(LinearLayout.VERTICAL);
			viewFlipper.addView(pageContainer);

			/* 一行放两个条目 */
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);

			/* 第一行：1项,着重显示 */
			LinearLayout lineView = new LinearLayout(getApplicationContext());
			JSONObject itemData = items.getJSONObject(index);
			View itemView = createHighlightableItemView(itemData, index, true);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);

			/* 第2行。2项 */
			lineView = new LinearLayout(getApplicationContext());
			lineView.setOrientation(LinearLayout.HORIZONTAL);
			itemData = items.getJSONObject(index + 1);
			itemView = createItemView(itemData, index+1);
			lineView.addView(itemView, lineParams);
			addSpacer(lineView);
			itemData = items.getJSONObject(index + 2);
			itemView = createItemView(itemData, index+2);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			
			/* 第3行，1项 */
			addDivider(pageContainer); //添加分割线
			lineView = new LinearLayout(getApplicationContext());
			lineView.setOrientation(LinearLayout.HORIZONTAL);
			itemData = items.getJSONObject(index + 3);
			itemView = createHighlightableItemView(itemData, index+3, false);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			
			nextIndex = index + 4;
			addDivider(pageContainer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a highlighted top card followed by two rows of two normal cards, reading items index
	 * to index + 4.
	 */
	private void addFiveItemPage(int index){
		try {
			startIndex = index;
			/* 主view */
			LinearLayout pageContainer = new LinearLayout(getApplicationContext());
			pageContainer.setOrientation(LinearLayout.VERTICAL);
			viewFlipper.addView(pageContainer);

			/* 横向放两个条目 */
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);

			/*
			 * 第一行：1项，首个条目，着重显示，大图。
			 */
			LinearLayout lineView = new LinearLayout(getApplicationContext());
			View itemView = createHighlightableItemView(items.getJSONObject(index), index, true);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			
			/*
			 * 第2行，2项
			 */
			lineView = new LinearLayout(getApplicationContext());

			lineView.setOrientation(LinearLayout.HORIZONTAL);
			itemView = createItemView(items.getJSONObject(index + 1), index+1);
			lineView.addView(itemView, lineParams);
			addSpacer(lineView);
			itemView = createItemView(items.getJSONObject(index + 2), index+2);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			
			/*
			 * 第3行，2项
			 */
			addDivider(pageContainer);
			lineView = new LinearLayout(getApplicationContext());

			lineView.setOrientation(LinearLayout.HORIZONTAL);
			itemView = createItemView(items.getJSONObject(index + 3), index + 3);
			lineView.addView(itemView, lineParams);
			addSpacer(lineView);
			itemView = createItemView(items.getJSONObject(index + 4), index + 4);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			
			nextIndex = index + 5;
			
			addDivider(pageContainer);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Builds the fixed 1 + 2 + 2 + 1 layout used for every full first page and for one of the
	 * three random choices in onFling. It reads six items starting at index.
	 */
	private void addSixItemPage(int index) {
		try {
			startIndex = index;
			LinearLayout pageContainer = new LinearLayout(getApplicationContext());
			pageContainer.setOrientation(LinearLayout.VERTICAL);
			viewFlipper.addView(pageContainer);
			
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
			
			LinearLayout lineView = new LinearLayout(getApplicationContext());
			View itemView = createHighlightableItemView(items.getJSONObject(index), index, true);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			
			
			lineView = new LinearLayout(getApplicationContext());

			lineView.setOrientation(LinearLayout.HORIZONTAL);
			itemView = createItemView(items.getJSONObject(index + 1), index+1);
			lineView.addView(itemView, lineParams);
			addSpacer(lineView);
			itemView = createItemView(items.getJSONObject(index + 2), index+2);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			
			addDivider(pageContainer);
			lineView = new LinearLayout(getApplicationContext());

			lineView.setOrientation(LinearLayout.HORIZONTAL);
			itemView = createItemView(items.getJSONObject(index + 3), index + 3);
			lineView.addView(itemView, lineParams);
			addSpacer(lineView);
			itemView = createItemView(items.getJSONObject(index + 4), index + 4);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			
			addDivider(pageContainer);
			lineView = new LinearLayout(getApplicationContext());
			lineView.setOrientation(LinearLayout.HORIZONTAL);
			// The last card is wide but unhighlighted, so it keeps the normal text colours and
			// fades its title once read.
			itemView = createHighlightableItemView(items.getJSONObject(index + 5), index + 5, false);
			lineView.addView(itemView, lineParams);
			pageContainer.addView(lineView, containerParams);
			nextIndex = index + 6;
			addDivider(pageContainer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates one wide card. With isHighlight set, the card gets a fixed coloured background and
	 * white text, and its "ico" image is fetched. Without it, the card keeps the layout's colours,
	 * and its title turns "#ffbbbbbb" once AlreadyShowStore reports its docid as shown. If a JSON
	 * field is missing, the card is returned partly filled but still clickable.
	 */
	private View createHighlightableItemView(final JSONObject data, final int index, boolean isHighlight) {
		View itemView = LayoutInflater.from(getApplicationContext())
		.inflate(R.layout.layout_sub, null);
		
		try {
			TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			tvTitle.setText(data.getString("title"));
			// A highlighted card skips the faded colour, since its title is set to white below in
			// any case.
			if(AlreadyShowStore.isAlreadyShown(getApplicationContext(), data.getString("docid"))){
				if(!isHighlight){
					tvTitle.setTextColor(Color.parseColor("#ffbbbbbb"));
				}
			}
			TextView ptime = (TextView) itemView.findViewById(R.id.tvPtime);
			ptime.setText(formatRelativeTime(data.getString("ptime")));
			if (isHighlight) {
				itemView.setBackgroundColor(Color.rgb(0,153,204));
				tvTitle.setTextColor(Color.WHITE);
				ptime.setTextColor(Color.WHITE);
				String imgUrl = data.getString("ico");
				ConditionalImageLoader loader = new ConditionalImageLoader(getApplicationContext());
				// The image load gets this card's view and both text views through
				// HeaderBackgroundCallback, so the result is applied to this card only.
				loader.loadBitmap(imgUrl, new HeaderBackgroundCallback(this, itemView, tvTitle, ptime));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RelativeLayout contentLayout = (RelativeLayout) itemView
				.findViewById(R.id.rl_content);
		// The listener receives the highlight flag, the position in items and the clicked layout,
		// because the two card kinds are handled differently on click.
		contentLayout.setOnClickListener(new FavoriteClickListener(this, data, isHighlight, contentLayout, index));
		return itemView;
	}
	
	// 创建普通条目
	private View createItemView(final JSONObject data, final int index) {
		
		// Inflates a normal half-width card whose title size depends on the title's length. Its
		// title turns "#ffbbbbbb" once the docid has been shown.
		View itemView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.layout_sub, null);
 
		try {
			TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			String title = data.getString("title");
			int length = title.length();
			/* 根据标题长度，设置标题字体大小 */
			if (length < 7) {
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.title_large));
			} else if (length >= 7 && length < 14) {
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.title_middle));
			} else {
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.title_small));
			}
			tvTitle.setText(title);
			/* 已阅读过用灰色显示 */
			if (AlreadyShowStore.isAlreadyShown(getApplicationContext(),
					data.getString("docid"))) {
				tvTitle.setTextColor(Color.parseColor("#ffbbbbbb"));
			}
			TextView ptime = (TextView) itemView.findViewById(R.id.tvPtime);
			ptime.setText(formatRelativeTime(data.getString("ptime")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RelativeLayout contentLayout = (RelativeLayout) itemView
				.findViewById(R.id.rl_content);
		// Normal cards use FavoriteItemClickListener, which is given no highlight flag.
		contentLayout.setOnClickListener(new FavoriteItemClickListener(this, data, contentLayout, index));
		return itemView;
	}
 
	private void addSpacer(LinearLayout lineView) {
		// Adds the vertical gap between the two cards of a horizontal row. The caller must add it
		// after the first card and before the second.
		ImageView gap = new ImageView(getApplicationContext());
		gap.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
		/* 设置10dp的padding */
		int margin = DensityUtils.dpToPx(getApplicationContext(), 10.0F);
		gap.setPadding(margin, margin, margin, margin);
		// This is addView(View, width, height), so the gap is 1 pixel wide and as tall as the row,
		// not inserted at child position 1.
		lineView.addView(gap, 1, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the detector before the children see it, so a fling still registers
		// when it starts over a clickable item. The UP that ends a fling reaches them as a cancel.
		if (gestureDetector.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * When false, onFling returns false straight away and no page turns. The field is
	 * package-visible and is not set anywhere in this file.
	 */
	boolean flingEnabled = true;
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(!flingEnabled){
			return false;
		}
		// Only horizontal distance counts, with a threshold of 120 pixels; velocity and vertical
		// movement are ignored. Shorter drags fall through to return false.
		if (e1.getX() - e2.getX() > 120) {
			// 向左滑动
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.feature_push_left_in));
			viewFlipper.setOutAnimation(pushLeftOut);
			// 如果是最后一页
			if (currentPage == pageCount) {
				Toast.makeText(getApplicationContext(), "已是最后一页！", Toast.LENGTH_LONG).show();
				return true;
			}
			if (currentPage < pageCount) {
				currentPage++;
				pageText.setText(currentPage + "/" + pageCount); // Update page indicator
				// A page left by flinging back is still in the flipper: show it again, build none.
				if (viewFlipper.getChildCount() >= currentPage) {
					viewFlipper.showNext();
					return true;
				}
				// Counts the items from the first one on the page being opened. Example: 14 items,
				// moving to page 3, gives 14 - 2 * 6 = 2, so addTwoItemPage(nextIndex) runs with
				// nextIndex = 12.
				int remainItemCount = items.length() - (currentPage-1)*pageSize;
				if(remainItemCount < pageSize){ //根据剩余的item数量，生成下一页的内容
					switch (remainItemCount) {
					case 1:
						addOneItemPage(nextIndex);
						break;
					case 2:
						addTwoItemPage(nextIndex);
						break;
					case 3:
						addThreeItemPage(nextIndex);
						break;
					case 4:
						addFourItemPage(nextIndex);
						break;
					case 5:
						addFiveItemPage(nextIndex);
					}
				} else { //有足够的item数量，布局随机
					// Each of the three layouts consumes exactly six items, so the choice never
					// changes how many items are left for later pages.
					Random rd = new Random();
					int rand = rd.nextInt(500);
					if(rand%3==0){
						addSixItemPage(nextIndex);
					} else if(rand%3==1){
						/*
						 * Another layout: 1 + 2 + 1 + 2
						 */
						int index = nextIndex;
						try {
							startIndex = index;
							/* 主view */
							LinearLayout pageContainer = new LinearLayout(getApplicationContext());
							pageContainer.setOrientation(LinearLayout.VERTICAL);
							viewFlipper.addView(pageContainer);

							/* 横向放两个条目 */
							LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
							LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);

							/* 第一行：1项 */
							LinearLayout lineView = new LinearLayout(getApplicationContext());
							JSONObject itemData = items.getJSONObject(index);
							// In this layout, row 1 is a wide unhighlighted card and row 3 is the
							// highlighted one. index advances once per card, so it ends six past
							// its start.
							View itemView = createHighlightableItemView(itemData, index, false);
							lineView.addView(itemView, lineParams);
							pageContainer.addView(lineView, containerParams);
							index++;
							
							addDivider(pageContainer);
							/* 第2行，2项 */
							lineView = new LinearLayout(getApplicationContext());
							lineView.setOrientation(LinearLayout.HORIZONTAL);
							itemData = items.getJSONObject(index);
							itemView = createItemView(itemData, index);
							lineView.addView(itemView, lineParams);
							index++;
							addSpacer(lineView);
							itemData = items.getJSONObject(index);
							itemView = createItemView(itemData, index);
							lineView.addView(itemView, lineParams);
							pageContainer.addView(lineView, containerParams);
							index++;
							
							/* 第3行：1项 */
							lineView = new LinearLayout(getApplicationContext());
							lineView.setOrientation(LinearLayout.HORIZONTAL);
							itemData = items.getJSONObject(index);
							itemView = createHighlightableItemView(itemData, index, true);
							lineView.addView(itemView, lineParams);
							pageContainer.addView(lineView, containerParams);
							index++;
							
							/* 第4行，2项 */
							lineView = new LinearLayout(getApplicationContext());
							lineView.setOrientation(LinearLayout.HORIZONTAL);
							itemData = items.getJSONObject(index);
							itemView = createItemView(itemData, index);
							lineView.addView(itemView, lineParams);
							index++;
							addSpacer(lineView);
							itemData = items.getJSONObject(index);
							itemView = createItemView(itemData, index);
							lineView.addView(itemView, lineParams);
							pageContainer.addView(lineView, containerParams);
							index++;
							addDivider(pageContainer);
							// The six-card page is done, so the next page starts right after it.
							nextIndex = index;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(rand%3==2){
						/*
						 * Another layout: 2 + 1 + 2 + 1
						 */
						int index = nextIndex;
						try {
							startIndex = index;
							/* 主view */
							LinearLayout pageContainer = new LinearLayout(getApplicationContext());
							pageContainer.setOrientation(LinearLayout.VERTICAL);
							viewFlipper.addView(pageContainer);

							/* 横向放两个条目 */
							LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT, 0.25f);
							LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);

							/* 第一行：2项 */
							LinearLayout lineView = new LinearLayout(getApplicationContext());
							lineView.setOrientation(LinearLayout.HORIZONTAL);
							JSONObject itemData = items.getJSONObject(index);
							View itemView = createItemView(itemData, index);
							lineView.addView(itemView, lineParams);
							index++;
							addSpacer(lineView);
							itemData = items.getJSONObject(index);
							itemView = createItemView(itemData, index);
							lineView.addView(itemView, lineParams);
							pageContainer.addView(lineView, containerParams);
							index++;
							
							addDivider(pageContainer);
							/* 第2行，1项 */
							lineView = new LinearLayout(getApplicationContext());
							itemData = items.getJSONObject(index);
							itemView = createHighlightableItemView(itemData, index, false);
							lineView.addView(itemView, lineParams);
							pageContainer.addView(lineView, containerParams);
							index++;
							
							/* 第3行，2项 */
							addDivider(pageContainer);
							lineView = new LinearLayout(getApplicationContext());
							lineView.setOrientation(LinearLayout.HORIZONTAL);
							itemData = items.getJSONObject(index);
							itemView = createItemView(itemData, index);
							lineView.addView(itemView, lineParams);
							index++;
							addSpacer(lineView);
							itemData = items.getJSONObject(index);
							itemView = createItemView(itemData, index);
							lineView.addView(itemView, lineParams);
							pageContainer.addView(lineView, containerParams);
							index++;
							
							/* 第4行，着重显示，1项 */
							addDivider(pageContainer);
							lineView = new LinearLayout(getApplicationContext());
							lineView.setOrientation(LinearLayout.HORIZONTAL);
							itemData = items.getJSONObject(index);
							itemView = createHighlightableItemView(itemData, index, true);
							lineView.addView(itemView, lineParams);
							pageContainer.addView(lineView, containerParams);
							index++;
							
							// Six cards were consumed here too.
							nextIndex = index;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// Whichever page was just built is now the last child, and showNext moves to it
				// with the animations set above.
				viewFlipper.showNext();
			}
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			// 向右滑动
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.feature_push_right_in));
			// The same shared out-animation object is reused; only the in-animation is reloaded.
			viewFlipper.setOutAnimation(pushRightOut);
			// A rightward fling on the first page closes the activity instead of turning the page.
			if (currentPage == 1) {
				// 如果是第一页，关闭页面
				finish();
				return true;
			}
			// With an empty list, currentPage is 0, so no branch runs and the fling is consumed
			// without effect.
			if (currentPage > 1) {
				currentPage--;
				pageText.setText(currentPage + "/" + pageCount);
				viewFlipper.showPrevious();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true consumes the down event.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Drags are not tracked; only the finished fling turns a page.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Returning false means a plain tap's UP is not turned into a cancel in
		// dispatchTouchEvent, so card click listeners still fire.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This sees only the touches that no child view consumed, and passes them to the same
		// detector.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the back button is handled. The refresh button's listener is registered, but its
		// clicks reach default and do nothing.
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into an age in the single largest non-zero unit:
	 * days, then hours, then minutes, else seconds.
	 */
	private static String formatRelativeTime(String ptime) {
		String msg = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting the current time and parsing it back drops the milliseconds, so both dates
		// are whole seconds read by the same formatter and time zone.
		String date2 = sdf.format(new Date(System.currentTimeMillis()));
		System.out.println("当前时间：" + date2);
 
		try {
			Date d1 = sdf.parse(date2); // 当前时间
			Date d2 = sdf.parse(ptime);
 
			// Example: a difference of 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second,
			// and returns "1天前". A difference of 3,725,000 ms gives 0 days and 1 hour, and returns
			// "1小时前".
			long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff / (1000 * 60 * 60) - (days * 24));
			long minutes = ((diff / (60 * 1000)) - days * 24 * 60 - hours * 60);
			long seconds = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes* 60);
			if (days > 0) {// 一天以上
				msg = days + "天前";
			} else {
				if (hours > 0) {// 一天以内，一小时以上
					msg = hours + "小时前";
				} else {
					if (minutes > 0) {// 一小时以内，一分钟以上
						msg = minutes + "分钟前";
					} else {// 一分钟以内
						// A ptime later than now gives a negative difference that reaches this
						// branch. Example: 30 seconds ahead yields "-30秒前".
						msg = seconds + "秒前";
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If ptime does not parse, the method returns the initial empty string.
		return msg;
	}
}
