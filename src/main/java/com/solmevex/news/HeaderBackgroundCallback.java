/*
 * Fills a header view once its background image load finishes. A bitmap becomes the container's
 * background, and the title and digest text turn white. A failed load instead gets one of five
 * fixed solid colors, picked at random, and leaves the text colors as they are.
 */
package com.solmevex.news;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.solmevex.app.net.BitmapCallback;

import java.util.Random;

final class HeaderBackgroundCallback implements BitmapCallback {

    private final View container;
    private final TextView titleView;
    private final TextView digestView;
    final StoreListActivity2 activity;
    
    HeaderBackgroundCallback(StoreListActivity2 activity, View container, TextView titleView,
            TextView digestView) {
        this.activity = activity;
        this.container = container;
        this.titleView = titleView;
        this.digestView = digestView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBitmap(Bitmap bitmap, String url) {
        if (bitmap != null) {
            // The one-argument BitmapDrawable constructor is deprecated, which is why the method
            // suppresses that warning.
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            this.container.setBackgroundDrawable(bd);
            this.titleView.setTextColor(Color.WHITE);
            this.digestView.setTextColor(Color.WHITE);
        } else {
            Random random = new Random();
            // nextInt(500) gives 0 to 499, and the remainder by 5 maps that to cases 0 to 4; for
            // example, 237 gives case 2, which is rgb(102, 153, 0).
            int anotherRandom = random.nextInt(500);
            int color = anotherRandom % 5;
            switch (color) {
            case 0:
                this.container.setBackgroundColor(Color.rgb(0, 153, 204));
                break;
            case 1:
                this.container.setBackgroundColor(Color.rgb(51, 181, 229));
                break;
            case 2:
                this.container.setBackgroundColor(Color.rgb(102, 153, 0));
                break;
            case 3:
                this.container.setBackgroundColor(Color.rgb(255, 138, 0));
                break;
            case 4:
                this.container.setBackgroundColor(Color.rgb(153, 51, 204));
                break;
            default:
                break;
            }

        }
    }

}
