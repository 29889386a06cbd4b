/*
 * Opens the tapped article image through DensityUtils.showImage, reaching a context through the
 * callback chain back to the owning Text.
 */
package com.solmevex.news;

import android.view.View;

import com.solmevex.image.DensityUtils;

final class ImageClickListener implements View.OnClickListener {
	final ArticleImageCallback parent;
	private final String imageUrl;

	ImageClickListener(ArticleImageCallback parent, String imageUrl) {
		this.parent = parent;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View view) {
		DensityUtils.showImage(
				parent.parent.owner.getApplicationContext(), this.imageUrl);
	}
}
