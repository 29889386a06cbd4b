package com.solmevex.news;

import android.view.animation.Animation;

/**
 * Uses the same flag handling as AnimationFlagListener: flinging is off while the animation runs.
 */
final class AnimationFlagListener2 implements Animation.AnimationListener {

    final StoreListActivity2 activity;
    
    AnimationFlagListener2(StoreListActivity2 activity) {
        this.activity = activity;
    }
    
    public void onAnimationEnd(Animation animation) {
        this.activity.flingEnabled = true;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.activity.flingEnabled = false;
    }

}
