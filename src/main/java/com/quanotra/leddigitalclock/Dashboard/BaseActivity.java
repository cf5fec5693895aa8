/*
 * Base activity for the app's screens: trackScreen does nothing and getHostActivity returns this
 * activity.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.app.Activity;

public class BaseActivity extends android.support.v4.app.FragmentActivity {

    public void trackScreen(String screenName) {
    }

    public Activity getHostActivity() {
        return this;
    }
}
