package com.quanotra.leddigitalclock.Dashboard;

import android.app.Activity;

public class BaseActivity extends androidx.e.a.d {

    public void trackScreen(String screenName) {
    }

    public Activity getHostActivity() {
        // Subclasses pass this wherever a Context or Activity is needed.
        return this;
    }
}
