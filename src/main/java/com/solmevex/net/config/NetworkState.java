/*
 * Reads the active connection once, in the constructor, into typeName; getInstance builds a fresh
 * object on every call, so each call sees the current state. The proxy is read separately by the
 * static getServerInfo, from the platform's default proxy settings.
 */
package com.solmevex.net.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * The kind of the active connection (the APN name on a mobile network) and its proxy.
 */
public final class NetworkState {

	/**
	 * The APN name of the active connection, else its type name; "" without a connection.
	 */
	public String typeName = "";

	private NetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null) {
			// Extra info, such as the APN name on mobile data, wins over the generic type name,
			// which is used only when extra info is null.
			typeName = info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
		}
	}

	public static NetworkState getInstance(Context context) {
		return new NetworkState(context);
	}

	/**
	 * The system's proxy: host (null when none is set) and port.
	 */
	public static ServerInfo getServerInfo(Context context) {
		ServerInfo info = new ServerInfo();
		info.host = Proxy.getDefaultHost();
		info.port = Proxy.getDefaultPort();
		return info;
	}
}
