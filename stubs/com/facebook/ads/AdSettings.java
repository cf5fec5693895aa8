/*
 * Stand-in for the Audience Network SDK (no registry here serves it, and no ad network can be
 * reached). Only the members the app calls; see README.md.
 */
package com.facebook.ads;

public class AdSettings {
    /**
     * Test devices only matter to a network; with none here there is nothing to register.
     */
    public static void addTestDevice(String deviceId) {
    }
}
