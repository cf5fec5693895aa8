package com.quanotra.leddigitalclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.applife.aquarium.digitalclock.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Walks the app the way a person does: from the launcher intent, through the screens each click
 * starts.
 */
public final class AppFlow {
    private AppFlow() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static Activity start() {
        return open(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /** The controller of the screen opened last, to destroy it as the system would. */
    public static ActivityController<? extends Activity> last;

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            last = Robolectric.buildActivity(type, intent).setup();
            return last.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the last click started. */
    public static Activity follow(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Opens a screen from the dashboard: Settings, then the tile with this id (or none). */
    public static Activity fromSettings(int tile) {
        Activity dash = start();
        click(dash, R.id.txt_setting);
        Activity settings = follow(dash);
        if (tile == 0) {
            return settings;
        }
        click(settings, tile);
        return follow(settings);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
