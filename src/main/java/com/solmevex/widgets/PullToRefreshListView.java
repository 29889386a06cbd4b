/*
 * Adds a pull-down header to a ListView. The header holds a state text and a time text and is kept
 * almost hidden by a negative top padding. onTouchEvent turns a downward drag that starts with the
 * list at its top into header padding, moving through the states DONE, PULL, RELEASE and
 * REFRESHING. Releasing in RELEASE switches to REFRESHING, opens the full header and calls the
 * listener, and the caller ends the refresh with onRefreshComplete. ListView's own handling still
 * receives every touch event.
 */
package com.solmevex.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：在顶部下拉超过头部高度后松开，调用刷新监听；刷新结束后调用onRefreshComplete回到原位。
 * 
 */
public class PullToRefreshListView extends ListView {

	/** 静止，头部隐藏 */
	private static final int DONE = 0;
	/** 下拉中，未到松开刷新的距离 */
	private static final int PULL = 1;
	/** 已到松开刷新的距离 */
	private static final int RELEASE = 2;
	/** 刷新中 */
	private static final int REFRESHING = 3;

	/** 手指移动距离与头部移动距离之比 */
	private static final int RATIO = 2;

	private LinearLayout headerView;
	private TextView stateView;
	private TextView timeView;
	/**
	 * Measured once in init; a top padding of 1 - headerHeight hides the header, and a padding of
	 * 0 shows all of it.
	 */
	private int headerHeight;
	/**
	 * Written only by changeState, so the state text and the padding always follow the state.
	 */
	private int state = DONE;
	/** 在顶部按下时的y坐标，-1表示未在顶部开始下拉 */
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);
		// 8 dp converted to pixels for the current screen density.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		stateView = new TextView(context);
		stateView.setTextColor(Color.DKGRAY);
		stateView.setPadding(0, padding, 0, 0);
		timeView = new TextView(context);
		timeView.setTextColor(Color.GRAY);
		timeView.setTextSize(12);
		timeView.setPadding(0, 0, 0, padding);
		headerView.addView(stateView);
		headerView.addView(timeView);
		stateView.setText("下拉刷新");
		// Measuring with unspecified specs (0) gives the header's natural height before it is
		// attached, which the hiding padding needs.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		setHeaderPadding(1 - headerHeight);
		// A null data object and isSelectable false keep the header from being clicked or selected
		// as a list item.
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 显示上次更新的时间
	 */
	public void setUpdateTime(String time) {
		timeView.setText("最近更新：" + time);
	}

	/**
	 * 刷新结束，头部回到隐藏状态
	 */
	public void onRefreshComplete() {
		// Also safe to call when no refresh is running: it always resets to DONE and hides the
		// header.
		changeState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is recorded only when the header is the first visible item; anywhere
			// else, -1 marks that no pull has begun.
			startY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is ignored during a refresh so the header stays fully open.
			if (state == REFRESHING) {
				break;
			}
			// 从列表中间拖到顶部时，从这里开始计算下拉距离
			if (startY < 0 && isAtTop()) {
				startY = event.getY();
			}
			if (startY >= 0) {
				// The header moves half the finger distance. With a 120 px header, a 300 px drag
				// gives offset 150, padding 30 and RELEASE; a 200 px drag gives offset 100,
				// padding -20 and PULL.
				int offset = (int) (event.getY() - startY) / RATIO;
				if (offset > 0) {
					setHeaderPadding(offset - headerHeight);
					changeState(offset > headerHeight ? RELEASE : PULL);
				} else if (state != DONE) {
					changeState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clears the start point so the next gesture must again begin at the top.
			startY = -1;
			if (state == RELEASE) {
				changeState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				changeState(DONE);
			}
			break;
		default:
			break;
		}
		// Always passed on, so the list still scrolls with the finger.
		return super.onTouchEvent(event);
	}

	/**
	 * 列表是否在顶部（头部是第一个可见条目）
	 */
	private boolean isAtTop() {
		// The header is always adapter position 0, so position 0 being visible means the list
		// shows its top.
		return getFirstVisiblePosition() == 0;
	}

	private void changeState(int newState) {
		state = newState;
		switch (newState) {
		case PULL:
			stateView.setText("下拉刷新");
			break;
		case RELEASE:
			stateView.setText("松开刷新");
			break;
		case REFRESHING:
			stateView.setText("正在刷新...");
			// A padding of 0 shows the whole header while the refresh runs.
			setHeaderPadding(0);
			break;
		default:
			stateView.setText("下拉刷新");
			// 静止时留1像素高，列表总把头部排在第一个，下拉时即可显示
			setHeaderPadding(1 - headerHeight);
			break;
		}
	}

	private void setHeaderPadding(int top) {
		headerView.setPadding(0, top, 0, 0);
	}

	/**
	 * 下拉刷新的监听
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
