/*
 * Puts a custom ActionBar above a FrameLayout content area and routes every setContentView call
 * into that area, so subclasses keep making their usual calls. Titles set on the activity reach
 * the bar through onTitleChanged. The loading methods switch from the parent's centered spinner to
 * the bar's small one.
 */
package com.solmevex.plug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solmevex.widgets.ActionBar;

/**
 * 带标题栏的基础界面：标题栏在上，内容在下；标题、动作按钮与加载圈都在标题栏中。
 * 
 */
public class BaseActivity extends BaseActivity2 {

	private ActionBar actionBar;
	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		actionBar = new ActionBar(this);
		root.addView(actionBar, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		content = new FrameLayout(this);
		// A height of zero with weight 1 makes the content fill whatever height the bar leaves.
		root.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// super is called here because this class's own setContentView would put the root inside
		// content.
		super.setContentView(root);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(this).inflate(layoutResID, content, false));
	}

	@Override
	public void setContentView(View view) {
		// Only one content view is kept; a later call replaces the earlier one.
		content.removeAllViews();
		content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		actionBar.setTitle(title);
	}

	public final ActionBar getCustomActionBar() {
		return actionBar;
	}

	/**
	 * 在标题栏加一个按钮，图标上写着word
	 */
	public final void addActionButton(int drawable, String word, View.OnClickListener listener) {
		actionBar.addAction(new ActionBar.ButtonAction(listener, drawable, word));
	}

	@Override
	public void showLoading() {
		actionBar.setProgressBarVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		actionBar.setProgressBarVisibility(View.GONE);
	}

	@Override
	protected boolean isLoadingShown() {
		return actionBar.getProgressBarVisibility() == View.VISIBLE;
	}
}
