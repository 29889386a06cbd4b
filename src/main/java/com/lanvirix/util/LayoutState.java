/*
 * Global mutable layout settings shared through static fields. ScrollLayout reads touchLocked and
 * writes lastScreen.
 */
package com.lanvirix.util;

public final class LayoutState {

    /**
     * When true, ScrollLayout stops intercepting touches, so its children get them.
     */
    public static boolean touchLocked = false;
    public static boolean animating = false;
    public static boolean wrapAround = false;
    public static int screenWidth = 0;
    public static int scrollMode = 0;
    public static float scaleFactor = 0.0F;
    public static int lastScreen = 0;
    public static int pageCount = 0;
    public static int lastPosition = 0;
}
