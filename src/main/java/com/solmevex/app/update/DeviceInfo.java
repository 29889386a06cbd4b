/*
 * Collects device facts for reporting: hardware and model from Build, an "android <release>"
 * system string, the SIM operator name and this app's versionName. One shared instance is created
 * on the first getInstance call and keeps its context, so later calls ignore the context they pass
 * in.
 */
package com.solmevex.app.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息：硬件、型号、系统、SIM卡运营商与本程序的版本
 * 
 */
public final class DeviceInfo {
	private static DeviceInfo instance;
	private Context context;

	private DeviceInfo(Context context) {
		// The application context is kept because the instance lives in a static field for as long
		// as the process does.
		this.context = context.getApplicationContext();
	}

	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	public final String getHardware() {
		return Build.HARDWARE;
	}

	public final String getModel() {
		return Build.MODEL;
	}

	public final String getSystem() {
		return "android " + Build.VERSION.RELEASE;
	}

	/**
	 * SIM卡运营商，没有SIM卡时为空串
	 */
	public final String getSim() {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager == null ? "" : manager.getSimOperatorName();
	}

	/**
	 * 本程序的版本名称（manifest的versionName）
	 */
	public final String getVersion() {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
