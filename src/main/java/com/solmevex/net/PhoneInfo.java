/*
 * Lazily created singleton that holds the user id, unique id and an address read from the
 * "phoneinfo" shared preferences, plus a network type label. All values are read once, in the
 * constructor. Only the unique id is refreshed afterwards, because saveUniqueId writes it to both
 * the preferences and the cached field.
 */
package com.solmevex.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmevex.net.config.NetworkState;
import com.solmevex.net.util.NetworkUtil;

public final class PhoneInfo {

    private String userId;

    private String uniqueId;

    private String ftpAddress;

    private String networkType;

    private static PhoneInfo instance;

    private PhoneInfo(Context context) {
        try {
            this.userId = readPref(context, "phoneinfo", "userID");
            this.uniqueId = readPref(context, "phoneinfo",
                    "uniqueID");
            this.ftpAddress = readPref(context, "phoneinfo",
                    "ftpAdrr");

            // Non-mobile connections are labelled "wifi". Mobile ones take their type name from
            // NetworkState.
            if (!NetworkUtil.isMobileNetwork(context)) {
                networkType = "wifi";
            } else {
                final NetworkState networkState = NetworkState.getInstance(
                        context);
                networkType = networkState.typeName;
            }

        } catch (Exception e) {
            // An exception here leaves any field not yet assigned as null, so the getters can
            // return null.
            e.printStackTrace();
        }
    }

    public static PhoneInfo getInstance(Context context) {
        // Only the context from the first call is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new PhoneInfo(context);
        }

        return instance;
    }

    private static final String readPref(Context context, String pref,
            String key) {
        // A missing key reads as an empty string rather than null.
        return context.getSharedPreferences(pref,
                Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void saveUniqueId(Context context, String uniqueId) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(
                "phoneinfo",
                Context.MODE_PRIVATE)
                .edit();

        editor.putString("uniqueID", uniqueId);
        // commit writes synchronously, so the stored value is in place before the cached field
        // changes.
        editor.commit();

        this.uniqueId = uniqueId;
    }

    public final String getNetworkType() {
        return this.networkType;
    }

    public final String getUniqueId() {
        return this.uniqueId;
    }
}
