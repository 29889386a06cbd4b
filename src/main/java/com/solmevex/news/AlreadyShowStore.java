/*
 * Tracks which document ids were shown by key presence in the private "alreadyShow" preferences
 * file; each stored value is an empty string and only the key matters.
 */
package com.solmevex.news;

import android.content.Context;
import android.content.SharedPreferences;

public final class AlreadyShowStore {
	public static boolean isAlreadyShown(Context context, String docId) {
		SharedPreferences store = context.getSharedPreferences("alreadyShow",
				Context.MODE_PRIVATE);
		return store.getAll().keySet().contains(docId);
	}

	public static void markShown(Context context, String docId) {
		SharedPreferences store = context.getSharedPreferences("alreadyShow",
				Context.MODE_PRIVATE);
		// commit saves before returning, so a following isAlreadyShown call sees this id.
		store.edit().putString(docId, "").commit();
	}
}
