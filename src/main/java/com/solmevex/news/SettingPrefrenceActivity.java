/*
 * Builds the settings screen from an XML resource and wires its entries to listeners. The
 * scheduled-update entry is enabled only while the auto-update checkbox is on, and
 * PrefChangeListener receives later changes to that checkbox. The cache entry's summary shows the
 * total size of the per-channel preference files, which are found from the ChannelOrder id list.
 */
package com.solmevex.news;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 设置页
 */
public class SettingPrefrenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_pref);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Defaults to true, so before the user touches the checkbox the scheduled-update entry is
		// enabled.
		boolean setUpdate = preferences.getBoolean("set_update", true);//自动更新
		
		//定时更新的开关
		Preference setUpdateTime = findPreference("set_update_time");
		if(!setUpdate){
			setUpdateTime.setEnabled(false);
		}else{
			setUpdateTime.setEnabled(true);
		}
		//给自动更新的开关设置事件
		CheckBoxPreference autoUpdate= (CheckBoxPreference) findPreference("set_update");
		autoUpdate.setOnPreferenceChangeListener(new PrefChangeListener(this));
		//计算当前缓存的大小
		Preference clearCacheSet = findPreference("set_clear");
		ChannelOrder order = ChannelOrder.getInstance(getApplicationContext());
		ArrayList<String> channelIds = order.getIds();
		long size = 0L;
		for (int i = 0; i < channelIds.size(); i++) {
			// Each channel's cache is the preference file "<id>.xml" under the app data directory;
			// a missing file adds nothing.
			File file = new File(getApplicationInfo().dataDir+"/shared_prefs",channelIds.get(i)+".xml");
			if (file.exists())
				size += file.length();
		}
		if (size > 0) {
			DecimalFormat df = new DecimalFormat("#.00");
			String fileSize = "";
			// Thresholds are powers of 1024: 1536 bytes is at least 1024 and below 1048576, so it
			// shows 1536/1024 as "1.50K". The "#.00" pattern always gives two decimals, so 512
			// bytes shows as "512.00B".
			if (size < 1024) {
                 fileSize = df.format((double) size) + "B";
             } else if (size < 1048576) {
                 fileSize = df.format((double) size / 1024) + "K";
             } else if (size < 1073741824) {
                 fileSize = df.format((double) size / 1048576) + "M";
             } else {
                 fileSize = df.format((double) size / 1073741824) + "G";
             }
			 clearCacheSet.setSummary("清除缓存的临时文件,当前缓存文件大小为" + fileSize);
		}else {
			// Zero covers both the case of no channel ids and the case where none of their files
			// exist.
			clearCacheSet.setSummary("清除缓存的临时文件,当前缓存文件大小为0B");
		}
		//给清除缓存设置事件
		clearCacheSet.setOnPreferenceClickListener(new  ClearCachePrefListener(this, clearCacheSet));
		//给反馈设置事件
		Preference feedBackSet = findPreference("set_feedback");
		feedBackSet.setOnPreferenceClickListener(new FeedbackPrefListener(this));
		//给更新设置事件
		Preference updateSet = findPreference("set_check");
		updateSet.setOnPreferenceClickListener(new UpdateCheckPrefListener(this));
		//给关于设置事件
		Preference aboutSet = findPreference("set_about");
		aboutSet.setOnPreferenceClickListener(new AboutPrefListener(this));
	}
	
}
