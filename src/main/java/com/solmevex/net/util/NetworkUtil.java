/*
 * Static checks built on one lookup of the active NetworkInfo: whether it is connected, whether it
 * is mobile, and whether a proxy must be used. isProxyNeeded combines the mobile check with the
 * default proxy host read through NetworkState.
 */
package com.solmevex.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solmevex.net.config.NetworkState;
import com.solmevex.net.config.ServerInfo;

/**
 * Answers questions about the device's current connection from the system's connectivity state.
 */
public final class NetworkUtil {

	/**
	 * The active connection, or null when there is none.
	 */
	static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no connection, so every check that uses this
		// returns false.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * A mobile connection whose APN names a proxy host has to go through that proxy.
	 */
	public static boolean isProxyNeeded(Context context) {
		if (!isMobileNetwork(context)) {
			return false;
		}
		ServerInfo proxy = NetworkState.getServerInfo(context);
		// A null host and an empty host both mean no proxy.
		return proxy.host != null && !"".equals(proxy.host);
	}
}
