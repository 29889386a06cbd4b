/*
 * Opens the tapped content image through DensityUtils.showImage with the url it was loaded from,
 * using the TextContentActivity's application context.
 */
package com.solmevex.news;

import android.view.View;

import com.solmevex.image.DensityUtils;

final class ImageOpenListener implements View.OnClickListener {
	final ContentImageCallback parent;
	private final String imageUrl;

	ImageOpenListener(ContentImageCallback parent, String imageUrl) {
		this.parent = parent;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View view) {
		DensityUtils.showImage(this.parent.activity.getApplicationContext(),
				this.imageUrl);
	}
}
