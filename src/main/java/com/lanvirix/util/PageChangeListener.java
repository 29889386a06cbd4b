/*
 * Callback that receives the target page index whenever ScrollLayout snaps to a different page.
 */
package com.lanvirix.util;

public interface PageChangeListener {

    void onPageChanged(int page);
}
