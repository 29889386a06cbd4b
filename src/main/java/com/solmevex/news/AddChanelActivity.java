/*
 * Runs a channel screen with a category list on the left and, on the right, either the draggable
 * dragList (for header row 0) or the child channels of the chosen category. onCreate binds the
 * views, takes names and ids from the ChannelOrder singleton and requests "channelList". The
 * result goes to loadListener and failures go to errorListener. Left-item clicks move the
 * highlight and call loadRightChannels, which swaps the right-side view and refreshes its adapter.
 * ChannelOrder is saved on each onStop, and a full-screen overlay can cover the window on first
 * launch.
 */
package com.solmevex.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solmevex.net.RequestBuilder;
import com.solmevex.net.ResultCallback;
import com.solmevex.net.util.ErrorListener;
import com.solmevex.plug.BaseActivity2;
import com.solmevex.widgets.DragListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AddChanelActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

	JSONArray channels;
	ProgressDialog progressDialog;
	JSONArray childChannels = new JSONArray();
	int selectedLeftIndex = 1;
	/**
	 * -1 means no left item has been chosen yet, so onItemClick has no previous highlight to
	 * clear.
	 */
	int selectedPosition = -1;
	
	EditText searchInput;
	private ImageView searchButton;
	ListView rightList;
	private ListView leftList;
	private LinearLayout rightContainer;
	private LinearLayout bodyLayout;
	
	private DragListView dragList;
	DragChannelAdapter dragAdapter;
	ChannelSelectAdapter rightAdapter;
	ChannelListAdapter leftAdapter;

	private ImageView backButton;
	/** 首次启动的提示图，点击前一直盖在窗口上 */
	private ImageView firstRemind;
	
	private ResultCallback loadListener = new AddChanelListener(this);
	private DragListView.DropListener dropListener = new AddChannelDropListener(this);
	
	int[] channelIcons = {R.drawable.icon_jp,  R.drawable.icon_zh, R.drawable.icon_df,
							    };
	
    Handler uiHandler = new Handler();
    /**
     * channelIds and channelNames are parallel, so entry i of each describes the same channel;
     * onCreate replaces both with ChannelOrder's lists.
     */
    ArrayList channelIds = new ArrayList();
    ArrayList channelNames = new ArrayList();

	/**
	 * index is used both as the visible child index of leftList and as the pressedIcons index, so
	 * it must lie within 0 to 3.
	 */
	final void highlightLeftItem(int index) {
		selectedLeftIndex = index;
		leftList.getChildAt(index).setBackgroundResource(
				R.drawable.bg_addchannel_press);
		ImageView icon = (ImageView) leftList.getChildAt(index).findViewById(
				R.id.iv_icon);
		icon.setImageResource(pressedIcons[index]);
	}

	/**
	 * 加载子栏目列表
	 */
	final void loadRightChannels(int index) {
		// Index 0 is the header row and shows dragList; any other index reads channels entry index
		// - 1, because the header shifts positions by one, so index 2 reads channels[1].childs.
		try {
			if (index == 0) {
				// Both lists are removed first, because adding a view that already has a parent
				// throws, so dragList ends up as the only child whichever list was shown.
				rightContainer.removeView(rightList);
				rightContainer.removeView(dragList);
				rightContainer.addView(dragList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				
				
			} else {
				// When rightList is already showing, only the data changes and no view is swapped.
				if (rightContainer.getChildAt(0).equals(rightList)) {
					childChannels = channels.getJSONObject(index - 1).getJSONArray("childs");
				} else {
					rightContainer.removeView(dragList);
					rightContainer.addView(rightList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					childChannels = channels.getJSONObject(index - 1).getJSONArray("childs");
				}
				
			}
			rightAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * normalIcons and pressedIcons are parallel by left position, and entry 0 serves the header
	 * row.
	 */
	private int[] normalIcons = {R.drawable.icon_mine, R.drawable.icon_jp, R.drawable.icon_zh, R.drawable.icon_df, 
								};
	
	private int[] pressedIcons = {R.drawable.icon_mine_press, R.drawable.icon_jp_press, R.drawable.icon_zh_press, R.drawable.icon_df_press, 
									};

	private ErrorListener errorListener = new AddChannelNetworkListener(this);

	/**
	 * 设置右侧子栏目列表的适配器
	 */
	static void setupRightAdapter(AddChanelActivity activity) {
		activity.rightAdapter = new ChannelSelectAdapter(activity);
		activity.rightList.setAdapter(activity.rightAdapter);
		activity.rightList.setOnItemClickListener(new ChannelItemClickListener(activity));
	}

	/**
	 * 移除已订阅的栏目
	 */
	static void removeChannel(AddChanelActivity activity, int index) {
		// Both lists lose the same index so they stay aligned; an out-of-range index throws before
		// the drag list is refreshed.
		activity.channelNames.remove(index);
		activity.channelIds.remove(index);
		activity.dragAdapter.notifyDataSetChanged();
	}

	/**
	 * 请求栏目列表（首次加载与出错重试）
	 */
	final void reloadChannels() {
		// Passes a duration of 24 * 60 * 60 * 1000 = 86,400,000 ms (one day) with the request, and
		// the result is handled by loadListener.
		sendRequest(new RequestBuilder(getApplicationContext(),
				"channelList"), 24 * 60 * 60 * 1000L,
				loadListener);
	}

	/**
	 * 设置适配器
	 */
	public final void setupAdapters() {
		leftAdapter = new ChannelListAdapter(this);
		leftList.setAdapter(leftAdapter);
		leftList.setOnItemClickListener(this);
		
		// dragList is built in code rather than from the layout, and it appears only when
		// loadRightChannels(0) adds it to rightContainer.
		dragList = new DragListView(this);
		dragList.setOnCreateContextMenuListener(this);
    	dragList.setHandlerResId(R.id.handler);
    	// A zero cache color hint makes the list's scroll cache transparent.
    	dragList.setCacheColorHint(0x00000000);
    	dragList.setSelector(R.drawable.newslist_item_selector);
    	
    	dragAdapter = new DragChannelAdapter(this);
    	dragList.setAdapter(dragAdapter);
    	dragList.setDropListener(dropListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_channel);
		
		// RESULT_OK is set up front so the caller gets it however the screen closes, unless it is
		// changed later.
		setResult(Activity.RESULT_OK);
		rightContainer = (LinearLayout) findViewById(R.id.layout_right);
		bodyLayout = (LinearLayout) findViewById(R.id.body);
		leftList = (ListView) findViewById(R.id.lv_left);
		rightList = (ListView) findViewById(R.id.lv_right);
		rightList.setSelector(R.drawable.newslist_item_selector);
		leftList.setSelector(R.drawable.newslist_item_selector);
		// This header takes position 0, which is why left positions are one ahead of the channels
		// array.
		leftList.addHeaderView(View.inflate(getApplicationContext(), R.layout.z_item_channel_1, null));
		channelNames = ChannelOrder.getInstance(getApplicationContext()).getNames();
		channelIds = ChannelOrder.getInstance(getApplicationContext()).getIds();
		searchInput = (EditText) findViewById(R.id.input);
		searchButton = (ImageView) findViewById(R.id.search);
		backButton = (ImageView) findViewById(R.id.icon_back);
		
		backButton.setOnClickListener(new AddChanelFinishListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		
		showLoading();
		// The error listener is registered before the request is sent, so a failure of that
		// request is routed to it.
		setErrorListener(errorListener);
		reloadChannels();
		String action=getIntent().getAction();
		//判断首次启动
		if(!TextUtils.isEmpty(action)
				&&action.equals("firt_to_channel")){
			 // The overlay is added straight to the window manager over the full screen and is
			 // removed by tapping it, or with the activity.
			 final WindowManager wm=(WindowManager)getSystemService(WINDOW_SERVICE);
			 firstRemind = new ImageView(getApplicationContext());
			 firstRemind.setScaleType(ImageView.ScaleType.CENTER_CROP);
			 firstRemind.setImageResource(R.drawable.first_luanch_bg);
			 WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			 params.width = WindowManager.LayoutParams.MATCH_PARENT;
			 params.height = WindowManager.LayoutParams.MATCH_PARENT;
			 params.format = PixelFormat.RGBA_8888;
			 firstRemind.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					wm.removeView(firstRemind);
				}
			});
			wm.addView(firstRemind, params);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Clicking the same position again does nothing; a first click on 2 highlights 2, skips
		// the reset, and then loads channels[1].
		if (selectedPosition != position) {
			highlightLeftItem(position);
			if (selectedPosition != -1) {
				// The old item gets background colour 0 (transparent) and its normal icon back.
				leftList.getChildAt(selectedPosition).setBackgroundColor(0);
				ImageView icon = (ImageView) leftList.getChildAt(
						selectedPosition).findViewById(R.id.iv_icon);
				icon.setImageResource(normalIcons[selectedPosition]);
			}
			selectedPosition = position;
			loadRightChannels(position);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// Saving on every stop keeps reordering and removals made here, including when the screen
		// only goes to the background.
		ChannelOrder.getInstance(getApplicationContext()).save();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The overlay lives in the window manager, not in the activity's view tree, so it has to
		// be removed here if it was never tapped away.
		if (firstRemind != null && firstRemind.isAttachedToWindow()) {
			((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(firstRemind);
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
    
}
