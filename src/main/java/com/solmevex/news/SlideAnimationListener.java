/*
 * Blocks flings while a page animation runs; when it ends, flings work again and the flipper's
 * child at index 0 is removed so older views do not pile up.
 */
package com.solmevex.news;

import android.view.animation.Animation;

/**
 * 动画监听
 * 
 * 
 */
final class SlideAnimationListener implements Animation.AnimationListener {
	final Text owner;

	SlideAnimationListener(Text owner) {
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
