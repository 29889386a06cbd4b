/*
 * Takes the given image view back off its window when clicked; the view must have been added
 * through this same WindowManager and must still be attached.
 */
package com.solmevex.news;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

final class RemoveViewClickListener implements View.OnClickListener {
	final AddChanelActivity activity;
	private final WindowManager windowManager;
	private final ImageView imageView;

	RemoveViewClickListener(AddChanelActivity activity,
			WindowManager windowManager, ImageView imageView) {
		this.activity = activity;
		this.windowManager = windowManager;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		windowManager.removeView(imageView);
	}
}
