/*
 * Static helpers for image code: checks whether external storage is mounted, converts dp to
 * pixels, and hands a file to whatever app can view images.
 */
package com.solmevex.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Screen density conversion, SD card state and opening a cached image.
 */
public final class DensityUtils {

	/**
	 * 外部存储是否已挂载可写
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * dp转为像素
	 */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * 用系统的图片查看器打开已缓存的图片文件
	 */
	public static void showImage(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		// NEW_TASK lets a non-Activity context, such as the application context, start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
