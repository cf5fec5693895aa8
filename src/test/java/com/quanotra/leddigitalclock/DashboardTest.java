/*
 * Robolectric tests of the dashboard reached from the launcher intent. They check that each tile
 * starts the expected activity or intent, and that the more-apps, disclaimer and rating-on-back
 * dialogs act on their buttons. They also check that the ad placeholder is empty while online and
 * shows a promo drawable offline. Started intents are taken one at a time with
 * getNextStartedActivity, so each check inspects what the latest action started.
 */
package com.quanotra.leddigitalclock;

import static com.quanotra.leddigitalclock.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.applife.aquarium.digitalclock.R;
import com.quanotra.leddigitalclock.Dashboard.ClockLiveWallpaperService;
import com.quanotra.leddigitalclock.Dashboard.DashActivity;
import com.quanotra.leddigitalclock.Dashboard.SettingActivity2;
import com.quanotra.leddigitalclock.utils.FontLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {
    /**
     * Store-app form of the details URI for the app's package; SettingsTest reuses it.
     */
    static final String STORE_PAGE = "market://details?id=com.applife.aquarium.digitalclock";

    /**
     * Takes one pending started intent off the activity's record, or null when none is left.
     */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensDashboardWhoseTilesStartTheirJobs() {
        Activity dash = AppFlow.start();
        assertEquals(DashActivity.class, dash.getClass());
        ViewGroup tile = dash.findViewById(R.id.txt_Start);
        // The start tile must be laid out and square, with a positive width equal to its height.
        assertTrue(tile.getWidth() > 0 && tile.getWidth() == tile.getHeight());
        // Its first child must draw in the bold asset font, judged by measured text width.
        assertTrue(PickersTest.usesFont((TextView) tile.getChildAt(0), FontLoader.loadBoldFont(dash)));

        click(dash, R.id.txt_setting);
        // Settings is checked by class name only and is not opened.
        assertEquals(SettingActivity2.class.getName(), started(dash).getComponent().getClassName());

        click(dash, R.id.txt_Start);
        Intent chooser = started(dash);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(ClockLiveWallpaperService.class.getName(), wallpaper.getClassName());

        dash.findViewById(R.id.txt_Rate).performClick();
        // Idles 200 ms ahead, so work posted with a delay up to that long runs before the intent
        // is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The store-app form is expected here, not the web fallback.
        assertEquals(STORE_PAGE, started(dash).getDataString());

        click(dash, R.id.txt_share);
        // click already idles once; this timed idle also runs work posted with a delay.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent share = started(dash);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // Only the details query and package are matched, so the wording around them may change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.applife.aquarium.digitalclock"));
    }

    @Test
    public void moreAppsAndDisclaimerDialogs() {
        Activity dash = AppFlow.start();
        click(dash, R.id.txt_more_app);
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        // The more-apps tile shows a dialog whose positive button opens the publisher search.
        more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only the scheme and query prefix are checked, not the publisher name.
        assertTrue(started(dash).getDataString().startsWith("market://search?q=pub:"));

        click(dash, R.id.txt_more_app);
        more = ShadowAlertDialog.getLatestAlertDialog();
        more.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!more.isShowing());
        // The positive run's intent was already taken, so null proves the negative button started
        // nothing.
        assertEquals(null, started(dash));

        click(dash, R.id.txt_Disclaimer);
        ShadowAlertDialog disclaimer = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Title and message must equal the string resources, compared as shown text.
        assertEquals(dash.getString(R.string.Disclaimer), disclaimer.getTitle().toString());
        assertEquals(dash.getString(R.string.Disclaimer_msg), disclaimer.getMessage().toString());
    }

    @Test
    public void backAsksForRatingYesOpensStoreNoFinishes() {
        Activity dash = AppFlow.start();
        // Back on the dashboard must show a rating dialog instead of closing at once.
        dash.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(STORE_PAGE, started(dash).getDataString());
        // Positive opens the store page and leaves the dashboard running.
        assertTrue(!dash.isFinishing());

        dash.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Negative finishes the dashboard.
        assertTrue(dash.isFinishing());
    }

    @Test
    public void rectangleSlotKeepsItsContentOnlineAndShowsPromoOffline() {
        FrameLayout slot = AppFlow.start().findViewById(R.id.fl_adplaceholder);
        // Online, the placeholder stays visible but holds no child view and no background.
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
        assertEquals(null, slot.getBackground());

        AppFlow.offline();
        // The offline state stays on the shadow connectivity manager, so a freshly started
        // dashboard sees it; its slot must show the promo_banner drawable.
        slot = AppFlow.start().findViewById(R.id.fl_adplaceholder);
        assertEquals(R.drawable.promo_banner, shadowOf(slot.getBackground()).getCreatedFromResId());
    }
}
