/*
 * Robolectric tests for the background, clock-font and date-format pickers, each opened through
 * the dashboard and Settings. Screens run at 360 by 800 dp with native graphics and with
 * ShadowEngine registered as a shadow. Fonts are compared by measuring one sample string with the
 * view's paint and with a copy set to the expected typeface. Pager pages are found through the
 * fragment tag FragmentPagerAdapter gives each page. Each test seeds Prefs before opening a
 * picker, then checks the starting page, the paging limits, the offline page cap and what save
 * stores.
 */
package com.quanotra.leddigitalclock;

import static com.quanotra.leddigitalclock.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.applife.aquarium.digitalclock.R;
import com.quanotra.leddigitalclock.utils.AssetConfig;
import com.quanotra.leddigitalclock.utils.FontLoader;
import com.quanotra.leddigitalclock.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class, qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {
    /**
     * Prefs resolves any Context to the same settings file the screens use, so the application
     * context is enough.
     */
    private final Context context = AppFlow.context();

    /** True when the text view draws with the asset font of that name. */
    static boolean usesFont(TextView view, Typeface font) {
        // Copies size and other paint settings so only the typeface differs between the two
        // measurements.
        Paint expected = new Paint(view.getPaint());
        expected.setTypeface(font);
        // Equal widths for this one sample string count as the same font.
        return expected.measureText("10:08 Friday") == view.getPaint().measureText("10:08 Friday");
    }

    static boolean usesFont(TextView view, int fontIndex) {
        // The tests pair the index stored under clockIdKey with the font at the same index in
        // AssetConfig.fontFiles.
        return usesFont(view, FontLoader.loadFont(view.getContext(), AssetConfig.fontFiles[fontIndex]));
    }

    /** The view of the pager's page at this position. */
    static View page(Activity picker, int position) {
        // Only fragments the pager has already created, such as the current page and its
        // neighbours, can be found under this tag.
        return ((FragmentActivity) picker).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /**
     * A right-to-left drag from x 300 to x 20 at y 200 over 100 ms, the gesture that would page
     * forward in a plain ViewPager.
     */
    static void swipe(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 200, 0));
    }

    @Test
    public void backgroundPickerPagesSavesAndKeepsOfflineLimit() {
        // Background 3 and clock font 2 are seeded so the picker must start from them.
        Prefs.putInt(context, AssetConfig.backgroundIdKey, 3);
        Prefs.putInt(context, AssetConfig.clockIdKey, 2);
        Activity picker = AppFlow.fromSettings(R.id.lin_lay_bgColor);
        ViewPager pager = picker.findViewById(R.id.viewpager);
        // The pager opens on the saved background index.
        assertEquals(3, pager.getCurrentItem());
        BitmapDrawable image = (BitmapDrawable) ((ImageView) page(picker, 3).findViewById(R.id.img_full_photo)).getDrawable();
        // Pixel (45, 80) of page 3's image must match the colour WallpaperTest gives for
        // background 3.
        assertEquals(WallpaperTest.backgroundColour(context, 3), image.getBitmap().getPixel(45, 80));
        // The preview clock and date must use font 2, the one seeded under clockIdKey.
        assertTrue(usesFont((TextView) picker.findViewById(R.id.txt_clock), 2));
        assertTrue(usesFont((TextView) picker.findViewById(R.id.txt_date), 2));

        swipe(pager);
        // The swipe must leave the page unchanged, so paging happens only through the buttons.
        assertEquals(3, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            // Three taps back from page 3 reach page 0, where previous hides and next stays.
            click(picker, R.id.img_pre);
        }
        assertEquals(View.GONE, picker.findViewById(R.id.img_pre).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.img_next).getVisibility());
        // length minus 1 taps from page 0 reach the last page, where next hides.
        for (int i = 0; i < AssetConfig.backgroundFiles.length - 1; i++) {
            click(picker, R.id.img_next);
        }
        assertEquals(View.GONE, picker.findViewById(R.id.img_next).getVisibility());

        AppFlow.offline();
        // Offline, one step past offlinePageLimit is still allowed and the next is refused with a
        // toast; for example, a limit of 4 lets the pager reach 5 but not 6.
        pager.setCurrentItem(AssetConfig.offlinePageLimit);
        click(picker, R.id.img_next);
        assertEquals(AssetConfig.offlinePageLimit + 1, pager.getCurrentItem());
        click(picker, R.id.img_next);
        assertEquals(AssetConfig.offlinePageLimit + 1, pager.getCurrentItem());
        assertEquals(picker.getString(R.string.connection_required_for_more), ShadowToast.getTextOfLatestToast());

        // Saving stores the current page index under backgroundIdKey, shows a toast and finishes
        // the picker.
        click(picker, R.id.img_save);
        assertEquals(AssetConfig.offlinePageLimit + 1, Prefs.getInt(context, AssetConfig.backgroundIdKey, -1));
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void clockPickerShowsEachPageInItsFontOverTheSavedBackground() {
        // Background 5 and font 1 are seeded; the backdrop and the starting page must follow them.
        Prefs.putInt(context, AssetConfig.backgroundIdKey, 5);
        Prefs.putInt(context, AssetConfig.clockIdKey, 1);
        Activity picker = AppFlow.fromSettings(R.id.lin_lay_FontActivity);
        // The clock picker shows the saved background as the image_bg view's background bitmap.
        BitmapDrawable backdrop = (BitmapDrawable) picker.findViewById(R.id.image_bg).getBackground();
        assertEquals(WallpaperTest.backgroundColour(context, 5), backdrop.getBitmap().getPixel(45, 80));
        ViewPager pager = picker.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(usesFont((TextView) page(picker, 1).findViewById(R.id.txt_clock), 1));
        click(picker, R.id.img_next);
        TextView clock = page(picker, 2).findViewById(R.id.txt_clock);
        // After next, page 2's clock and day texts use font 2 and no longer measure like font 1.
        assertTrue(usesFont(clock, 2));
        assertTrue(usesFont((TextView) page(picker, 2).findViewById(R.id.txt_day), 2));
        assertTrue(!usesFont(clock, 1));

        AppFlow.offline();
        // Starting at offlinePageLimit + 1, next is refused at once and the page stays.
        pager.setCurrentItem(AssetConfig.offlinePageLimit + 1);
        click(picker, R.id.img_next);
        assertEquals(AssetConfig.offlinePageLimit + 1, pager.getCurrentItem());
        assertEquals(picker.getString(R.string.connection_required_for_more), ShadowToast.getTextOfLatestToast());

        // Save stores that page index under clockIdKey instead of backgroundIdKey.
        click(picker, R.id.img_save);
        assertEquals(AssetConfig.offlinePageLimit + 1, Prefs.getInt(context, AssetConfig.clockIdKey, -1));
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void dateFormatPickerHighlightsTheSavedPatternAndTheWallpaperDrawsTheChosenOne() {
        // With no pattern saved, only the dd/MMM/yyyy row is expected in yellow.
        Activity picker = AppFlow.fromSettings(R.id.lin_lay_dateFormatActivity);
        ListView list = picker.findViewById(R.id.lv_Categories);
        String[] patterns = picker.getResources().getStringArray(R.array.array_date_format);
        assertEquals(patterns.length, list.getCount());
        int yellow = picker.getColor(R.color.Yellow);
        // Only rows laid out as child views are checked, with child i matched to pattern i because
        // the list starts at the top.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_category_name);
            // Each row must show the current date formatted with its own pattern.
            assertEquals(new SimpleDateFormat(patterns[i]).format(new Date()), row.getText().toString());
            assertEquals(patterns[i].equals("dd/MMM/yyyy"), row.getCurrentTextColor() == yellow);
            assertTrue(usesFont(row, FontLoader.loadRegularFont(context)));
        }
        // If the primary colour were also yellow, the highlight check above could not tell rows
        // apart.
        assertNotEquals(yellow, picker.getColor(R.color.colorPrimary));

        // Picking row 3 saves that pattern under the prefixed key and finishes the picker.
        shadowOf(list).performItemClick(3);
        assertTrue(picker.isFinishing());
        assertEquals(patterns[3], Prefs.getString(context, "Aquarium Digital Clock: PREF_DATEFORMAT", null));
        ListView reopened = AppFlow.fromSettings(R.id.lin_lay_dateFormatActivity).findViewById(R.id.lv_Categories);
        // A reopened picker must highlight the saved row instead of the default one.
        assertEquals(yellow, ((TextView) reopened.getChildAt(3)).getCurrentTextColor());

        // The wallpaper engine is started under ShadowEngine, and the texts of its last frame must
        // include today's date in pattern 3.
        ShadowEngine.start();
        assertTrue(ShadowEngine.lastFrame.texts.contains(new SimpleDateFormat(patterns[3]).format(new Date())));
    }
}
