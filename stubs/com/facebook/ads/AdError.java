/*
 * Stand-in for the Audience Network SDK (no registry here serves it, and no ad network can be
 * reached). Only the members the app calls; see README.md.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    /**
     * Answers a load the way an SDK without a network does: the listener's onError, later on the
     * main thread, unless the ad was destroyed by then.
     */
    static void failLoad(final Ad ad, final AdListener listener, final boolean[] destroyed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed[0]) {
                    listener.onError(ad, new AdError("No ad network is reachable: nothing was loaded."));
                }
            }
        });
    }
}
