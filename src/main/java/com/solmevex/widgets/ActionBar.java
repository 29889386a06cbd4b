/*
 * A horizontal title bar: a single-line white title that takes the free width, a small spinner
 * that starts hidden, then action buttons appended on the right in the order they are added. Each
 * button is a TextView that carries its Action as its tag; the bar is the click listener for all
 * of them and forwards each click to that Action. IntentAction starts a fixed Intent, and
 * ButtonAction calls a given listener.
 */
package com.solmevex.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 界面顶部的标题栏：标题、加载圈，右侧是一排动作按钮。
 * 
 */
public class ActionBar extends LinearLayout implements View.OnClickListener {

	private TextView titleView;
	private ProgressBar progressBar;

	public ActionBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(0x20, 0x60, 0xa0));
		// 6dp scaled by the screen density, e.g. 9 pixels at density 1.5; the same value is reused
		// later as the gap before each button.
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setSingleLine(true);
		// A width of zero with weight 1 lets the title take the remaining space and pushes the
		// spinner and buttons to the right.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(GONE);
		addView(progressBar);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setProgressBarVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public int getProgressBarVisibility() {
		return progressBar.getVisibility();
	}

	/**
	 * 在右侧加一个按钮：图标作背景，文字写在上面
	 */
	public void addAction(Action action) {
		TextView button = new TextView(getContext());
		button.setText(action.word);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		// A minimum width of 40dp in pixels, e.g. 60 at density 1.5.
		button.setMinWidth((int) (40 * getResources().getDisplayMetrics().density));
		button.setTag(action);
		button.setOnClickListener(this);
		// The view is attached before setDrawable so the background is applied at once; on an
		// action with no view, setDrawable only stores the id.
		action.view = button;
		action.setDrawable(action.drawable);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.leftMargin = getPaddingLeft();
		addView(button, params);
	}

	@Override
	public void onClick(View view) {
		((Action) view.getTag()).performAction(view);
	}

	/**
	 * 标题栏上的一个动作
	 */
	public abstract static class Action {
		int drawable;
		String word;
		/**
		 * Set by addAction; null until the action has been added to a bar.
		 */
		View view;

		Action(int drawable, String word) {
			this.drawable = drawable;
			this.word = word;
		}

		public void setDrawable(int drawable) {
			this.drawable = drawable;
			if (view != null) {
				view.setBackgroundResource(drawable);
			}
		}

		public abstract void performAction(View view);
	}

	/**
	 * 点击时启动给定的Intent
	 */
	public static class IntentAction extends Action {
		private Context context;
		private Intent intent;

		public IntentAction(Context context, Intent intent, int drawable, String word) {
			super(drawable, word);
			this.context = context;
			this.intent = intent;
		}

		@Override
		public void performAction(View view) {
			context.startActivity(intent);
		}
	}

	/**
	 * 点击时交给给定的监听
	 */
	public static class ButtonAction extends Action {
		private View.OnClickListener listener;

		public ButtonAction(View.OnClickListener listener, int drawable, String word) {
			super(drawable, word);
			this.listener = listener;
		}

		@Override
		public void performAction(View view) {
			listener.onClick(view);
		}
	}
}
