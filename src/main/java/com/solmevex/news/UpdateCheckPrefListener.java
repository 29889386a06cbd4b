/*
 * Starts an update check through a new UpdateManager, built on the settings activity, on each
 * click of the preference, then returns false so the click is not marked as handled.
 */
package com.solmevex.news;

import android.preference.Preference;

import com.solmevex.app.update.UpdateManager;

/**
 * 更新检查选项监听器。
 * <p/>
 *    响应点击，通过更新管理器检查更新。
 * @see UpdateManager#checkUpdate()
 */
final class UpdateCheckPrefListener implements Preference.OnPreferenceClickListener {

    final SettingPrefrenceActivity activity;

    UpdateCheckPrefListener(SettingPrefrenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        (new UpdateManager(this.activity)).checkUpdate();
        return false;
    }
}
