/*
 * Enables the set_update_time preference when the background-update switch is turned on and
 * disables it when the switch is turned off.
 */
package com.solmevex.news;

import android.preference.Preference;

/**
 * 后台更新开关的监听器。
 * <p/>
 *    响应开关变化，决定是否让设置后台更新的选项禁用。
 */
final class PrefChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingPrefrenceActivity activity;

    PrefChangeListener(SettingPrefrenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // parseBoolean returns true only for "true" in any letter case, so any other value
        // disables the time setting.
        boolean isCheck = Boolean.parseBoolean(newValue.toString());
        Preference timePreference = this.activity.findPreference("set_update_time");
        if (!isCheck) {
            timePreference.setEnabled(false);
        } else {
            timePreference.setEnabled(true);
        }
        return true;
    }

}
