/*
 * Extends ImageCache so that, with a network connection, a download goes ahead only if the
 * set_downloadimg preference is false; with no connection the download is always passed to
 * ImageCache.
 */
package com.solmevex.news;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solmevex.app.net.ImageCache;
import com.solmevex.net.util.NetworkUtil;

/**
 * 图片下载判断
 */
public final class ConditionalImageLoader extends ImageCache
{
	public ConditionalImageLoader(Context context)
	{
		super(context);
	}

	@Override
	protected final void downloadBitmap(String url)
	{
		final Context context = this.getContext();

		if (NetworkUtil.isNetworkConnected(context))
		{
			final boolean noPic = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
					"set_downloadimg", false);

			if (!noPic)
			{
				super.downloadBitmap(url);
			}
		}
		else
		{
			super.downloadBitmap(url);
		}
	}
}
