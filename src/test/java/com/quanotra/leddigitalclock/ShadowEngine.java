package com.quanotra.leddigitalclock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.quanotra.leddigitalclock.Dashboard.ClockLiveWallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part for a wallpaper engine in tests: its surface is a Bitmap, and each
 * posted frame is kept with the texts and bitmaps that were drawn on it.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowEngine {
    public static Bitmap surface;
    public static Frame lastFrame;
    public static int framesPosted;
    private static SurfaceHolder current;

    /** A new surface of this size, handed to every engine from now on. */
    public static SurfaceHolder holder(int width, int height) {
        surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        lastFrame = null;
        framesPosted = 0;
        return current = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        return new Frame(surface);
                    }
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        lastFrame = (Frame) args[0];
                        framesPosted++;
                    }
                    return null;
                });
    }

    /**
     * Starts the wallpaper as the system does: service, engine, a surface the size of the
     * display, then visible.
     */
    public static WallpaperService.Engine start() {
        WallpaperService service = Robolectric.setupService(ClockLiveWallpaperService.class);
        int width = service.getResources().getDisplayMetrics().widthPixels;
        int height = service.getResources().getDisplayMetrics().heightPixels;
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceChanged(holder(width, height), PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Implementation
    protected SurfaceHolder getSurfaceHolder() {
        return current;
    }

    @Implementation
    protected boolean isPreview() {
        return false;
    }

    /** A canvas that remembers what was drawn on it. */
    public static class Frame extends Canvas {
        public final List<String> texts = new ArrayList<>();
        public final List<Paint> textPaints = new ArrayList<>();
        public final List<float[]> backgrounds = new ArrayList<>();
        public int sprites;

        Frame(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textPaints.add(new Paint(paint));
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            backgrounds.add(new float[] {left, top});
            super.drawBitmap(bitmap, left, top, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            sprites++;
            super.drawBitmap(bitmap, src, dst, paint);
        }
    }
}
