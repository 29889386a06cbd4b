/*
 * Disables flings while the animation plays, then enables them again and drops the flipper's
 * oldest child at index 0 once it finishes.
 */
package com.solmevex.news;

import android.view.animation.Animation;

final class TickerAnimationListener implements Animation.AnimationListener {
	final Text owner;

	TickerAnimationListener(Text owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.owner.flingEnabled = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.owner.flingEnabled = true;
		this.owner.viewFlipper.removeViewAt(0);
	}
}
