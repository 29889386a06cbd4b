/*
 * Exposes one public static int array holding a single constant.
 */
package com.solmevex.news;

public final class ResourceIds {
	public static final int[] ids = new int[] { 0x7f010000 };
}
