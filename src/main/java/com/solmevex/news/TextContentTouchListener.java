/*
 * Forwards every touch on the bound view to the activity's gesture detector, and reports the touch
 * as consumed only when the detector handled it.
 */
package com.solmevex.news;

import android.view.MotionEvent;
import android.view.View;

final class TextContentTouchListener implements View.OnTouchListener {
	final TextContentActivity activity;

	TextContentTouchListener(TextContentActivity activity) {
		this.activity = activity;
	}

	/**
	 * 触屏监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.activity.gestureDetector.onTouchEvent(event);
	}
}
