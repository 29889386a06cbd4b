/*
 * Reacts to a double tap on the article view by calling the activity's onDoubleTapped, then
 * returns the base listener's default result.
 */
package com.solmevex.news;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势监听
 */
final class TextGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TextContentActivity activity;

	TextGestureListener(TextContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		this.activity.onDoubleTapped();
		return super.onDoubleTap(e);
	}
}
