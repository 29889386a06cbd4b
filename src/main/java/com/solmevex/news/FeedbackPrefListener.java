/*
 * Opens FeedbackActivity when the feedback preference is clicked and returns false, so the click
 * is not reported as handled.
 */
package com.solmevex.news;

import android.content.Intent;
import android.preference.Preference;

/**
 * 意见反馈选项的监听器。
 * <p/>
 *    响应点击，跳转到意见反馈界面。
 */
final class FeedbackPrefListener implements Preference.OnPreferenceClickListener {

    final SettingPrefrenceActivity activity;

    FeedbackPrefListener(SettingPrefrenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Uses the activity itself as the context, so the new screen starts in the same task.
        this.activity.startActivity(new Intent(this.activity, FeedbackActivity.class));
        return false;
    }

}
