/*
 * Checks the clock wallpaper through ShadowEngine. Settings are written with Prefs before start(),
 * and the recorded last frame and the surface's pixels are then compared with what those settings
 * should give. Expected times and dates come from formatting the current date with the same
 * patterns. Expected backgrounds come from one pixel of the asset. Each holder() call resets
 * ShadowEngine's lastFrame and framesPosted, so every start counts frames afresh.
 */
package com.quanotra.leddigitalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.quanotra.leddigitalclock.utils.AppUtils;
import com.quanotra.leddigitalclock.utils.AssetConfig;
import com.quanotra.leddigitalclock.utils.FontLoader;
import com.quanotra.leddigitalclock.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class, qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private final Context context = AppFlow.context();

    /**
     * Reads one pixel of the unscaled asset. Comparisons with the surface rely on that colour also
     * appearing at the surface pixel checked.
     */
    static int backgroundColour(Context context, int index) {
        return AppUtils.getBitmapFromAsset(context, AssetConfig.backgroundFiles[index]).getPixel(45, 80);
    }

    /**
     * Uses the default locale and time zone; for example, "H:mm" at 09:05 gives "9:05".
     */
    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    @Test
    public void frameShowsBackgroundSpritesAndClockFromTheSettings() {
        // Written before start() so the first frame already reflects them. The sprite counts add
        // up: 3 left fish + 1 right fish + 2 bubbles = 6, as asserted below.
        Prefs.putInt(context, AssetConfig.backgroundIdKey, 4);
        Prefs.putInt(context, AssetConfig.clockIdKey, 2);
        Prefs.putInt(context, "PREF_TEXTCOLOR", Color.RED);
        Prefs.putInt(context, "PREF_TextSize", 50);
        Prefs.putBoolean(context, "PREF_TextGlow", true);
        Prefs.putBoolean(context, "PREF_IS_SECOND_SHOW", false);
        Prefs.putBoolean(context, "PREF_IS24HOUR", true);
        Prefs.putBoolean(context, "PREF_IS_DAYWEEK_SHOW", false);
        Prefs.setValue(context, "Aquarium Digital Clock: PREF_DATEFORMAT", "yyyy-MM-dd");
        Prefs.putInt(context, "PREF_LEFT_FISH", 3);
        Prefs.putInt(context, "PREF_RIGHT_FISH", 1);
        Prefs.putInt(context, "PREF_BUBBLE", 2);
        // Captured before start so the check below can accept either minute if the clock ticks
        // over in between.
        String time = now("H:mm");
        ShadowEngine.start();
        ShadowEngine.Frame frame = ShadowEngine.lastFrame;

        // At the default density a 360dp by 800dp screen is 360 by 800 px, so this is the
        // surface's bottom-right pixel.
        assertEquals(backgroundColour(context, 4), ShadowEngine.surface.getPixel(359, 799));
        assertEquals(6, frame.sprites);
        assertTrue(frame.texts.toString(), frame.texts.get(0).equals(time) || frame.texts.get(0).equals(now("H:mm")));
        // With seconds, AM/PM and weekday off, the frame holds exactly two texts: the clock and
        // the date.
        assertEquals(Arrays.asList(frame.texts.get(0), now("yyyy-MM-dd")), frame.texts);
        Paint clock = frame.textPaints.get(0);
        assertEquals(Color.RED, clock.getColor());
        assertTrue(clock.getShadowLayerRadius() > 0);
        // 50% of a 360 px wide surface: "00:00" fits in 80% of 180 px, and only just.
        float width = clock.measureText("00:00");
        assertTrue(width <= 144 && width > 130);
        // A copy of the clock paint with only the typeface swapped. Matching widths with
        // fontFiles[2], and differing ones with fontFiles[0], show that clock id 2 picks that
        // font.
        Paint font = new Paint(clock);
        font.setTypeface(FontLoader.loadFont(context, AssetConfig.fontFiles[2]));
        assertEquals(font.measureText("10:08"), clock.measureText("10:08"), 0.01f);
        font.setTypeface(FontLoader.loadFont(context, AssetConfig.fontFiles[0]));
        assertNotEquals(font.measureText("10:08"), clock.measureText("10:08"), 0.01f);
    }

    @Test
    public void defaultsShowSecondsAmPmWeekdayAndDateAndAquaOffDropsSprites() {
        Prefs.putBoolean(context, "PREF_Aqua", false);
        ShadowEngine.start();
        ShadowEngine.Frame frame = ShadowEngine.lastFrame;
        assertEquals(0, frame.sprites);
        assertEquals(5, frame.texts.size());
        // 12-hour time has no leading zero, so hours run from 1 to 12.
        assertTrue(frame.texts.get(0).matches("([1-9]|1[0-2]):\\d\\d"));
        assertTrue(frame.texts.get(1).matches("\\d\\d"));
        assertTrue(frame.texts.get(2).matches("AM|PM"));
        assertEquals(now("EEEE"), frame.texts.get(3));
        assertEquals(now("dd/MMM/yyyy"), frame.texts.get(4));
        assertEquals(Color.WHITE, frame.textPaints.get(0).getColor());
        assertEquals(0, frame.textPaints.get(0).getShadowLayerRadius(), 0);
    }

    @Test
    public void drawsWhileVisibleReloadsBackgroundAfterHidingAndFollowsOffsets() {
        WallpaperService.Engine engine = ShadowEngine.start();
        int before = ShadowEngine.framesPosted;
        ShadowLooper.idleMainLooper(160, TimeUnit.MILLISECONDS);
        // Five frames in 160 ms means one at least every 32 ms.
        assertTrue(ShadowEngine.framesPosted >= before + 5);

        Prefs.putInt(context, AssetConfig.backgroundIdKey, 7);
        ShadowLooper.idleMainLooper(32, TimeUnit.MILLISECONDS);
        // The background is still index 0 after a 32 ms frame, so a changed background setting is
        // not picked up while the wallpaper stays visible.
        assertEquals(backgroundColour(context, 0), ShadowEngine.surface.getPixel(359, 799));
        engine.onVisibilityChanged(false);
        int hidden = ShadowEngine.framesPosted;
        ShadowLooper.idleMainLooper(160, TimeUnit.MILLISECONDS);
        assertEquals(hidden, ShadowEngine.framesPosted);
        engine.onVisibilityChanged(true);
        // The check reads the surface without idling the looper, so becoming visible is expected
        // to draw at once with the newly chosen background.
        assertEquals(backgroundColour(context, 7), ShadowEngine.surface.getPixel(359, 799));

        // Each offset change is expected to post a frame straight away. A larger xOffset should
        // then move the first background bitmap further left.
        engine.onOffsetsChanged(0f, 0.5f, 0.25f, 0f, 0, 0);
        float left = ShadowEngine.lastFrame.backgrounds.get(0)[0];
        engine.onOffsetsChanged(1f, 0.5f, 0.25f, 0f, 0, 0);
        assertTrue(ShadowEngine.lastFrame.backgrounds.get(0)[0] < left);

        engine.onDestroy();
        int destroyed = ShadowEngine.framesPosted;
        ShadowLooper.idleMainLooper(160, TimeUnit.MILLISECONDS);
        assertEquals(destroyed, ShadowEngine.framesPosted);
    }

    @Test
    public void rotatingWhileVisibleRescalesTheBackgroundToCoverTheNewSurface() {
        Prefs.putBoolean(context, "PREF_Aqua", false);
        // Aqua off keeps sprites from covering the sampled pixels.
        WallpaperService.Engine engine = ShadowEngine.start();
        // Qualifiers change first so the resources report the rotated display before the surface
        // changes.
        RuntimeEnvironment.setQualifiers("w800dp-h360dp");
        engine.onSurfaceChanged(ShadowEngine.holder(800, 360), PixelFormat.RGBA_8888, 800, 360);
        int colour = backgroundColour(context, 0);
        // The left and right edges at mid-height both show the background, so it covers the full
        // 800 px width.
        assertEquals(colour, ShadowEngine.surface.getPixel(0, 180));
        assertEquals(colour, ShadowEngine.surface.getPixel(799, 180));
    }
}
