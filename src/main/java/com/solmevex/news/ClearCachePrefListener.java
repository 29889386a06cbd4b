/*
 * Asks for confirmation before the cache is cleared: a click builds a dialog whose positive button
 * goes to ClearCacheConfirmListener and whose negative button goes to ClearCacheCancelListener.
 */
package com.solmevex.news;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * 清除缓存选项的监听器。
 * <p/>
 *    响应点击，弹出确认消息。
 * @see ClearCacheConfirmListener
 * @see ClearCacheCancelListener
 */
final class ClearCachePrefListener implements Preference.OnPreferenceClickListener {

    /**
     * Kept from construction and handed to the confirm handler, so that handler can rewrite this
     * preference's summary after clearing.
     */
    private final Preference preference;
    final SettingPrefrenceActivity activity;
    
    ClearCachePrefListener(SettingPrefrenceActivity activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // 设置提示框的内容、标题和按钮
        builder.setMessage("你确定要清除缓存？").setTitle("提示")
                .setPositiveButton("确定", new ClearCacheConfirmListener(this, this.preference))
                .setNegativeButton("取消", new ClearCacheCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        return false;
    }

}
