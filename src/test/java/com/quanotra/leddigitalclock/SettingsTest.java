/*
 * Robolectric tests of the settings screen reached through the dashboard. They cover its switches,
 * counters, text-size slider, text colour dialog and reset, plus the tiles that open pickers, the
 * store and the wallpaper chooser. Each check reads the stored value through Prefs as well as the
 * view, so screen state and saved state must agree. Tables of Object rows pair view ids with
 * preference keys and starting values, unpacked by casts inside each loop.
 */
package com.quanotra.leddigitalclock;

import static com.quanotra.leddigitalclock.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.applife.aquarium.digitalclock.R;
import com.quanotra.leddigitalclock.Dashboard.ClockLiveWallpaperService;
import com.quanotra.leddigitalclock.Dashboard.DateFormatActivity;
import com.quanotra.leddigitalclock.SettingView.BGActivity;
import com.quanotra.leddigitalclock.SettingView.ClockActivity;
import com.quanotra.leddigitalclock.utils.AssetConfig;
import com.quanotra.leddigitalclock.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = AppFlow.context();

    @Test
    public void eachSwitchFlipsItsSettingAndStateAndBack() {
        Activity settings = AppFlow.fromSettings(0);
        // Each row holds a switch id, a preference key and the state expected before any change.
        Object[][] switches = {
                {R.id.switch_glow, "PREF_TextGlow", false}, {R.id.switch_Aqua, "PREF_Aqua", true},
                {R.id.switch_Hour, "PREF_IS24HOUR", false}, {R.id.switch_Second, "PREF_IS_SECOND_SHOW", true},
                {R.id.switch_date, "PREF_IS_DATE_SHOW", true}, {R.id.switch_day_week, "PREF_IS_DAYWEEK_SHOW", true}};
        for (Object[] s : switches) {
            View view = settings.findViewById((Integer) s[0]);
            boolean initial = (Boolean) s[2];
            // The key is the assertion message so a failure names the switch.
            assertEquals((String) s[1], initial, view.isSelected());
            click(settings, (Integer) s[0]);
            assertEquals((String) s[1], !initial, view.isSelected());
            // Reading with the old state as default proves a value was written, because a missing
            // key would return initial and fail.
            assertEquals((String) s[1], !initial, Prefs.getBoolean(context, (String) s[1], initial));
            click(settings, (Integer) s[0]);
            assertEquals((String) s[1], initial, view.isSelected());
            // The second click flips back; with !initial now the default, the stored value must be
            // initial.
            assertEquals((String) s[1], initial, Prefs.getBoolean(context, (String) s[1], !initial));
        }
    }

    @Test
    public void countersStepByOneAndStopAtTenAndZero() {
        Activity settings = AppFlow.fromSettings(0);
        // Each row holds a minus id, a plus id, a count text id, a key and the starting count.
        Object[][] counters = {
                {R.id.img_left_minus, R.id.img_left_plus, R.id.txt_left, "PREF_LEFT_FISH", 2},
                {R.id.img_right_minus, R.id.img_right_plus, R.id.txt_right, "PREF_RIGHT_FISH", 2},
                {R.id.img_bubble_minus, R.id.img_bubble_plus, R.id.txt_bubble, "PREF_BUBBLE", 1}};
        for (Object[] c : counters) {
            TextView count = settings.findViewById((Integer) c[2]);
            assertEquals(c[4] + "", count.getText().toString());
            click(settings, (Integer) c[1]);
            assertEquals(((Integer) c[4] + 1) + "", count.getText().toString());
            // Twelve more presses would pass 10, so the count must clamp; for example, 2 goes to
            // 3, then stops at 10 instead of reaching 15.
            for (int i = 0; i < 12; i++) {
                click(settings, (Integer) c[1]);
            }
            assertEquals("10", count.getText().toString());
            assertEquals(10, Prefs.getInt(context, (String) c[3], -1));
            // One minus from 10 must save 9 at once.
            click(settings, (Integer) c[0]);
            assertEquals(9, Prefs.getInt(context, (String) c[3], -1));
            for (int i = 0; i < 12; i++) {
                // Twelve presses from 9 would reach -3, so the counter must stop at 0 and save 0.
                click(settings, (Integer) c[0]);
            }
            assertEquals("0", count.getText().toString());
            assertEquals(0, Prefs.getInt(context, (String) c[3], -1));
        }
    }

    @Test
    public void sliderStoresItsPositionAndReopeningShowsIt() {
        SeekBar slider = AppFlow.fromSettings(0).findViewById(R.id.slider_text_size);
        // With nothing stored, the text size starts at 100.
        assertEquals(100, slider.getProgress());
        // A D-pad left key sent straight to the bar counts as a user change and moves it one key
        // step below 100.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        int moved = slider.getProgress();
        assertTrue(moved < 100);
        // The default of 100 would fail the match, so the moved value must already be stored.
        assertEquals(moved, Prefs.getInt(context, "PREF_TextSize", 100));
        // A fresh settings screen must read the stored size back.
        SeekBar reopened = AppFlow.fromSettings(0).findViewById(R.id.slider_text_size);
        assertEquals(moved, reopened.getProgress());
    }

    /**
     * Depth-first walk that collects SeekBars in layout order; a SeekBar's own children are not
     * visited.
     */
    static void seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void textColourPickerStoresTheOpaqueColourAndShowsIt() {
        Activity settings = AppFlow.fromSettings(0);
        click(settings, R.id.lin_lay_textColor);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> channels = new ArrayList<>();
        seekBars(picker.getWindow().getDecorView(), channels);
        // The first bar starts at 255, so the starting text colour has full red.
        assertEquals(255, channels.get(0).getProgress());
        // Sets red 0x20, green 0x80 and blue 0xC0 from code before OK is pressed.
        channels.get(0).setProgress(0x20);
        channels.get(1).setProgress(0x80);
        channels.get(2).setProgress(0xC0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The stored colour must be opaque: alpha 0xFF over 0x2080C0, a negative Java int.
        assertEquals(0xFF2080C0, Prefs.getInt(context, "PREF_TEXTCOLOR", 0));
        // The settings screen's colour frame must show the same value as a ColorDrawable.
        ColorDrawable shown = (ColorDrawable) settings.findViewById(R.id.frame_text_color).getBackground();
        assertEquals(0xFF2080C0, shown.getColor());
    }

    @Test
    public void resetRemovesTheKeysAndShowsTheDefaults() {
        Activity settings = AppFlow.fromSettings(0);
        click(settings, R.id.switch_glow);
        click(settings, R.id.img_left_plus);
        // Two values are written straight to Prefs, so reset must also clear keys the screen did
        // not write.
        Prefs.putInt(context, AssetConfig.backgroundIdKey, 3);
        Prefs.putInt(context, "PREF_TextSize", 40);
        click(settings, R.id.txt_reset);
        for (String key : new String[] {"PREF_TextGlow", "PREF_LEFT_FISH", "PREF_TextSize", AssetConfig.backgroundIdKey}) {
            // With -7 as default, a surviving int key returns its own value and a surviving
            // boolean key throws ClassCastException, so any leftover key fails.
            assertEquals(key, -7, Prefs.getInt(context, key, -7));
        }
        // After reset the views show defaults, glow off, left count 2 and text size 100, and the
        // screen stays open.
        assertFalse(settings.findViewById(R.id.switch_glow).isSelected());
        assertEquals("2", ((TextView) settings.findViewById(R.id.txt_left)).getText().toString());
        assertEquals(100, ((SeekBar) settings.findViewById(R.id.slider_text_size)).getProgress());
        assertEquals("Reset successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void tilesOpenPickersAndTheStoreAndSetWallpaperOpensTheChooser() {
        Activity settings = AppFlow.fromSettings(0);
        // Each row holds a tile id and the activity class it must start.
        Object[][] tiles = {{R.id.lin_lay_bgColor, BGActivity.class}, {R.id.lin_lay_FontActivity, ClockActivity.class},
                {R.id.lin_lay_dateFormatActivity, DateFormatActivity.class}};
        for (Object[] t : tiles) {
            click(settings, (Integer) t[0]);
            // Only the class name in the started intent is compared; the pickers are not opened.
            assertEquals(((Class<?>) t[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        click(settings, R.id.lin_lay_setWalllpaper);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // The chooser must preselect the clock's live wallpaper service.
        assertEquals(ClockLiveWallpaperService.class.getName(), wallpaper.getClassName());

        click(settings, R.id.txt_Rate);
        // Rate and share are checked right after click, without the timed idle DashboardTest uses.
        assertEquals(DashboardTest.STORE_PAGE, shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, R.id.txt_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        click(settings, R.id.txt_moreApp);
        // More apps only has to have shown some dialog.
        assertNotEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
