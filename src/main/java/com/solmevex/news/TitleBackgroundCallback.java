/*
 * Styles ArtActivity's title bar from a loaded background image. A bitmap goes into the title_bg
 * image and turns the title and subtitle text white. A null bitmap leaves the text colours as they
 * are and paints the bar with one of five solid colours picked at random.
 */
package com.solmevex.news;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevex.app.net.BitmapCallback;

import java.util.Random;

final class TitleBackgroundCallback implements BitmapCallback {
	final ArtActivity activity;
	private final View titleBar;
	private final TextView titleView;
	private final TextView subtitleView;

	TitleBackgroundCallback(ArtActivity activity, View titleBar,
			TextView titleView, TextView subtitleView) {
		this.activity = activity;
		this.titleBar = titleBar;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}

	@Override
	public void onBitmap(Bitmap bitmap, String url) {
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(bitmap);
			ImageView iv = (ImageView) titleBar
					.findViewById(R.id.title_bg);
			// The image view is looked up inside titleBar, so the bar passed in must contain
			// title_bg.
			iv.setImageDrawable(drawable);
			this.titleView.setTextColor(Color.WHITE);
			this.subtitleView.setTextColor(Color.WHITE);
		} else {
			// 500 is a multiple of 5, so each case gets exactly 100 of the 500 values, one chance
			// in five; for example 237 % 5 = 2 picks rgb(102, 153, 0).
			int random = new Random().nextInt(500) % 5;
			switch (random) {
			case 0:
				this.titleBar.setBackgroundColor(Color
						.rgb(0, 153, 204));
				break;
			case 1:
				this.titleBar.setBackgroundColor(Color
						.rgb(51, 181, 229));
				break;
			case 2:
				this.titleBar.setBackgroundColor(Color
						.rgb(102, 153, 0));
				break;
			case 3:
				this.titleBar.setBackgroundColor(Color
						.rgb(255, 138, 0));
				break;
			case 4:
				this.titleBar.setBackgroundColor(Color.rgb(
						153, 51, 204));
				break;
			}
		}
	}
}
