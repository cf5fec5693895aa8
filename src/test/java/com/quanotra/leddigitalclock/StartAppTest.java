/*
 * Renders the launcher's activity and the first wallpaper frames to pictures, saving each as a PNG
 * under target/. The activity's decor view is drawn into a bitmap of its own size. The wallpaper
 * is started through ShadowEngine, and 400 ms of main-looper time are run so its scheduled frames
 * post. The test then checks the last frame and saves the shadow's surface bitmap.
 */
package com.quanotra.leddigitalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The README's start: the launcher's activity and the wallpaper engine, each saved as a picture
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class, qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    /**
     * The target directory must already exist, or the FileOutputStream constructor throws.
     */
    static void save(Bitmap bitmap, String name) throws IOException {
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This runs after try-with-resources has closed the stream, so the length counts every
        // byte compress wrote.
        assertTrue(file.length() > 0);
        System.out.println("saved " + file.getAbsolutePath());
    }

    @Test
    public void startsDashboardAndWallpaperAndSavesTheirPictures() throws IOException {
        Activity dash = AppFlow.start();
        View screen = dash.getWindow().getDecorView();
        // The decor view must already be laid out, because Bitmap.createBitmap throws on a width
        // or height of 0.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        save(picture, "dashboard.png");

        ShadowEngine.start();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Five texts is the default layout: time, seconds, AM/PM, weekday and date, as
        // WallpaperTest's defaults test spells out.
        assertEquals(5, ShadowEngine.lastFrame.texts.size());
        // Every Frame draws on this one bitmap, so it holds the pixels of the last frame drawn.
        save(ShadowEngine.surface, "wallpaper-frame.png");
    }
}
