/*
 * Keeps StoreListActivity2.flingEnabled false while the animation it is attached to runs, and sets
 * it back to true when the animation ends.
 */
package com.solmevex.news;

import android.view.animation.Animation;

/**
 * 动画启停监听器。
 * <p/>
 *    动画播放期间将标志置为false，结束后置为true。
 */
final class AnimationFlagListener implements Animation.AnimationListener {

    final StoreListActivity2 activity;
    
    AnimationFlagListener(StoreListActivity2 activity) {
        this.activity = activity;
    }
    
    public void onAnimationEnd(Animation animation) {
        this.activity.flingEnabled = true;
    }

    /**
     * Repeats leave the flag as it is.
     */
    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.activity.flingEnabled = false;
    }

}
