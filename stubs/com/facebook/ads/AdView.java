/*
 * Stand-in for the Audience Network SDK (no registry here serves it, and no ad network can be
 * reached). Only the members the app calls; see README.md.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final boolean[] destroyed = {false};

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        AdError.failLoad(this, config.listener, destroyed);
    }

    public void destroy() {
        destroyed[0] = true;
    }

    /**
     * The load settings, built in place.
     */
    public static class AdViewLoadConfig {
        private AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
