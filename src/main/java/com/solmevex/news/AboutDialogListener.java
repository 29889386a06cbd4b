/*
 * Click handler for the about dialog's positive button; its body is empty, so a press only closes
 * the dialog.
 */
package com.solmevex.news;

import android.content.DialogInterface;

final class AboutDialogListener implements DialogInterface.OnClickListener {

    final AboutPrefListener aboutListener;

    AboutDialogListener(AboutPrefListener aboutListener) {
        this.aboutListener = aboutListener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
