/*
 * Robolectric tests that the banner slot with id layout ends hidden on every screen listed in
 * BANNER_SCREENS. The check runs once with the default network and again after AppFlow.offline. A
 * second test checks that, with no interstitial in the way, settings and picker buttons act at
 * once and back finishes the screen. Each screen is opened through AppFlow, and AppFlow.last is
 * used to drive the screen just opened through the rest of its lifecycle.
 */
package com.quanotra.leddigitalclock;

import static com.quanotra.leddigitalclock.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.applife.aquarium.digitalclock.R;
import com.quanotra.leddigitalclock.Dashboard.DateFormatActivity;
import com.quanotra.leddigitalclock.Dashboard.SettingActivity2;
import com.quanotra.leddigitalclock.SettingView.BGActivity;
import com.quanotra.leddigitalclock.SettingView.ClockActivity;
import com.quanotra.leddigitalclock.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The four screens expected to carry a banner slot under the id layout.
     */
    static final Class<?>[] BANNER_SCREENS = {SettingActivity2.class, BGActivity.class, ClockActivity.class, DateFormatActivity.class};

    static Activity open(Class<?> screen) {
        Activity activity = AppFlow.open(new Intent(AppFlow.context(), screen));
        // Runs queued main-thread work so posted visibility or layout changes have happened before
        // the caller inspects views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void leave(Activity activity) {
        activity.onBackPressed();
        // The class name is the assertion message, so a failure names the screen that did not
        // finish on back.
        assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
        // Only valid when the left screen is the one opened last, since AppFlow.last points at the
        // latest controller.
        AppFlow.last.pause().stop().destroy();
    }

    @Test
    public void bannerSlotsEndHiddenOnlineAfterTheLoadFailsAndOffline() {
        for (Class<?> screen : BANNER_SCREENS) {
            assertEquals(screen.getSimpleName(), View.GONE, open(screen).findViewById(R.id.layout).getVisibility());
            // Torn down before the next screen is opened so only one screen is live at a time.
            AppFlow.last.pause().stop().destroy();
        }
        // Clears the shadow connectivity manager's active network, so connectivity checks in the
        // next pass see none.
        AppFlow.offline();
        for (Class<?> screen : BANNER_SCREENS) {
            assertEquals(screen.getSimpleName(), View.GONE, open(screen).findViewById(R.id.layout).getVisibility());
        }
    }

    @Test
    public void withNoInterstitialTheActionsDoTheirWorkAndBackLeavesAtOnce() {
        Activity settings = open(SettingActivity2.class);
        // The Aqua switch and a bubble press must take effect right away; PREF_Aqua reads false
        // even with true as the default, and the bubble count goes from 1 to 2.
        click(settings, R.id.switch_Aqua);
        click(settings, R.id.img_bubble_plus);
        assertFalse(settings.isFinishing());
        assertFalse(Prefs.getBoolean(AppFlow.context(), "PREF_Aqua", true));
        assertEquals("2", ((TextView) settings.findViewById(R.id.txt_bubble)).getText().toString());
        // AppFlow.last is still the settings controller here, so leave tears down the right
        // screen.
        leave(settings);

        for (Class<?> picker : new Class<?>[] {BGActivity.class, ClockActivity.class}) {
            Activity activity = open(picker);
            // One tap on next must move the pager to page 1 without finishing the picker.
            click(activity, R.id.img_next);
            assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
            assertFalse(activity.isFinishing());
            leave(activity);
        }
    }
}
