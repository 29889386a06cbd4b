/*
 * Keeps the favorites list as one JSON array string under the "store" key of the private "store"
 * preferences file. Each change reads the whole array through getStoredArticles, builds a new
 * array and writes the full string back with commit. Entries are matched by their docid field.
 * shareArticle stands apart: it only sends an article's title and URL to a share chooser.
 */
package com.solmevex.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏行为帮助类。
 */
public final class StoreHelper {

    /**
     * 分享文章。
     */
    public static void shareArticle(Activity activity, JSONObject article) {
        try {
            // Any failure, such as a missing title or url field, is swallowed, so nothing is
            // shared and no error is shown.
            String articleContent = article.getString("title") + "\n" + article.getString("url");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            sendIntent.putExtra(Intent.EXTRA_TEXT, articleContent);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(sendIntent, activity.getTitle()));
        } catch (Exception e) {
        }
    }

    /**
     * 获取收藏条目的JSON数组。
     */
    public static JSONArray getStoredArticles(Context context) {
        JSONArray articles = new JSONArray();
        try {
            SharedPreferences preferences = context.getSharedPreferences("store",
                    Activity.MODE_PRIVATE);
            String articleData = preferences.getString("store", "");
            // If nothing is stored, or the text is not a JSON array, the constructor throws; the
            // exception is swallowed and the empty array created above is returned.
            articles = new JSONArray(articleData);
        } catch (Exception e) {
        }
        return articles;
    }

    /**
     * 为收藏加入条目。
     */
    public static void addStoredArticle(Context context, JSONObject article) {
        JSONArray storeArray = getStoredArticles(context);
        // There is no duplicate check, so storing an article twice keeps two entries.
        // 新条目放在最前，其余保持原顺序
        JSONArray temp = new JSONArray();
        // Example: stored [A, B] plus a new C gives [C, A, B].
        temp.put(article);
        int index = 0;
        while (index < storeArray.length()) {
            try {
                Object obj = storeArray.get(index);
                temp.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            index++;
        }
        // commit writes synchronously and replaces the whole stored string.
        context.getSharedPreferences("store", Activity.MODE_PRIVATE).edit()
                .putString("store", temp.toString()).commit();
    }

    /**
     * 为收藏移除条目。
     */
    public static void removeStoredArticle(Context context, String articleId) {
        JSONArray oldArray = getStoredArticles(context);
        JSONArray newArray = new JSONArray();

        Log.i("data", "1:" + newArray.toString());
        int length = oldArray.length();
        // Every entry whose docid equals articleId is dropped, so duplicates left by
        // addStoredArticle all go at once. An entry that is not an object, or has no docid, throws
        // before it is copied and is dropped too.
        for (int i = 0; i < length; i++) {
            try {
                JSONObject tempObj = oldArray.getJSONObject(i);
                if (!articleId.equals(tempObj.getString("docid"))) {
                    Object obj = oldArray.get(i);
                    newArray.put(obj);
                    Log.i("data", "2:" + newArray.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        context.getSharedPreferences("store", Activity.MODE_PRIVATE).edit()
                .putString("store", newArray.toString()).commit();
    }

    /**
     * 检查是否已收藏此条目。
     */
    public static boolean isStoredArticle(Context context, String docId) {
        boolean isStored = false;
        JSONArray oldArray = getStoredArticles(context);
        int length = oldArray.length();
        // Stops at the first entry whose docid matches; entries that fail to parse are skipped.
        for (int i = 0; i < length; i++) {
            try {
                if (docId.equals(oldArray.getJSONObject(i).getString("docid"))) {
                    isStored = true;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isStored;
    }

}
