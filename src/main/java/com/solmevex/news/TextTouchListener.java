/*
 * Passes touches on the bound view to the Text owner's gesture detector and returns whether it
 * consumed them.
 */
package com.solmevex.news;

import android.view.MotionEvent;
import android.view.View;

final class TextTouchListener implements View.OnTouchListener {
	final Text owner;

	TextTouchListener(Text owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return this.owner.gestureDetector.onTouchEvent(event);
	}
}
