/*
 * Stand-in for the Audience Network SDK (no registry here serves it, and no ad network can be
 * reached). Only the members the app calls; see README.md.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
