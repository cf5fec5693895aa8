/*
 * Stand-in for the Audience Network SDK (no registry here serves it, and no ad network can be
 * reached). Only the members the app calls; see README.md.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
