/*
 * Opens an about dialog when its preference is clicked. The message is read from the app's string
 * resources, and the dialog has a single button handled by AboutDialogListener.
 */
package com.solmevex.news;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * 关于我们选项的监听器。
 * <p/>
 *    响应点击，弹出对话框显示关于内容。
 * @see AboutDialogListener
 */
final class AboutPrefListener implements Preference.OnPreferenceClickListener {

    final SettingPrefrenceActivity activity;
    
    AboutPrefListener(SettingPrefrenceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(this.activity.getResources().getString(R.string.about)).setTitle("关于我们")
                .setPositiveButton("我知道了", new AboutDialogListener(this));
        builder.create().show();
        // False leaves the click unconsumed, so the preference's default click handling still
        // runs.
        return false;
    }
}
