/*
 * Draws a live wallpaper made of a background image, moving sprites and a digital clock with
 * seconds, AM/PM, weekday and date, repainted about every 16 ms while visible. Each ClockEngine's
 * scheduleFrame draws one frame through drawFrame, then reposts frameRunnable on the shared
 * handler only while the visible flag is set, so the visibility and surface callbacks start and
 * stop the loop. drawFrame paints the background, then the sprites through drawSprites, which
 * matches the sprite list to the stored preferences every frame, then drawClock on top. Launcher
 * scroll offsets drive the background alignment directly and a smoothed translation of the sprite
 * layer.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.applife.aquarium.digitalclock.R;
import com.quanotra.leddigitalclock.utils.AppUtils;
import com.quanotra.leddigitalclock.utils.AssetConfig;
import com.quanotra.leddigitalclock.utils.FontLoader;
import com.quanotra.leddigitalclock.utils.Prefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class ClockLiveWallpaperService extends WallpaperService {

    private String tag = ClockLiveWallpaperService.class.getSimpleName();
    /**
     * Bound to the looper of the thread that constructs the service; frame posts and removals from
     * every engine go through this one handler.
     */
    private final Handler handler = new Handler();
    /**
     * Last size picked by drawClock's fitting loop; it persists across frames, so when no size
     * fits or fitting throws, the previous value (0 on the first frame) is reused.
     */
    float textSize = 0;
    /**
     * Static, so the most recently loaded clock typeface is shared by every engine.
     */
    static Typeface typeface;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ClockEngine();
    }

    private class ClockEngine extends Engine {
        private boolean visible;
        /**
         * Raw launcher scroll offset; smoothOffset eases toward it one step per drawn frame.
         */
        private float xOffset;
        private float smoothOffset;
        private int surfaceWidth;
        private int surfaceHeight;
        private int shadowColor = getResources().getColor(R.color.black);
        private ArrayList<Sprite> sprites = new ArrayList<>();
        /**
         * Makes the first offset callback snap smoothOffset to the real offset, so sprites don't
         * glide in from 0.
         */
        private boolean firstOffset = true;
        private int spriteFps = 10;
        /**
         * Fraction of the spare space (screen size minus bitmap size) placed left of the
         * background bitmap; 0.5 centres it, and yAlign does the same vertically.
         */
        private float xAlign = 0.5f;
        private float yAlign = 0.5f;
        /**
         * Cached, already-scaled background; cleared when the wallpaper is hidden or the surface
         * changes size, so the next frame reloads it.
         */
        Bitmap background;
        /**
         * Re-enters scheduleFrame, which draws and reposts this runnable, forming the frame loop.
         */
        private final Runnable frameRunnable = new Runnable() {
            @Override
            public void run() {
                scheduleFrame();
            }
        };
        int bgIndex = 0;

        /**
         * Starts with one right and one left sprite; drawSprites later brings each type to its
         * preferred count.
         */
        public ClockEngine() {
            addSprites("right_b", 1);
            addSprites("left_b", 1);
        }

        /**
         * Scales to cover: the larger ratio wins, so both sides reach at least the wanted size and
         * one may overflow. E.g. a 1000x500 bitmap for 1080x1920 gives ratios 1.08 and 3.84, so
         * the output is 3840x1920. A surface size still at 0 gives scale 0, and createBitmap
         * rejects a zero width by throwing.
         */
        private Bitmap scaleBitmap(Bitmap bitmap, float wantedWidth, float wantedHeight) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            float scale = Math.max(wantedWidth / width, wantedHeight / height);
            Bitmap output = Bitmap.createBitmap((int) (width * scale), (int) (height * scale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Matrix m = new Matrix();
            m.preScale(scale, scale);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, m, paint);
            return output;
        }

        /**
         * Counts are read every frame (defaults 2, 2 and 1) and applied before drawing, so a
         * preference change shows on the next frame.
         */
        private void drawSprites(Canvas canvas) {
            int leftSprites = Prefs.getInt(getApplicationContext(), "PREF_LEFT_FISH", 2);
            int rightSprites = Prefs.getInt(getApplicationContext(), "PREF_RIGHT_FISH", 2);
            int vertSprites = Prefs.getInt(getApplicationContext(), "PREF_BUBBLE", 1);
            setSpriteCount(leftSprites, "left_b");
            setSpriteCount(rightSprites, "right_b");
            setSpriteCount(vertSprites, "vert_b");
            // Ease the drawn offset towards the launcher's scroll offset
            float delta = this.xOffset - this.smoothOffset;
            if (delta != 0.0f) {
                // Each frame closes a third of the gap: moving from 0 to 1 the offset goes 0.333,
                // 0.556, 0.704 and so on.
                this.smoothOffset += delta / 3.0f;
            }
            // The sprite layer spans three surface widths: offset 0 translates by 0, offset 1 by
            // -2 widths, e.g. -2160 px on a 1080 px surface and -1080 at 0.5.
            float right = -(this.surfaceWidth * 2);
            float deltaX = right * this.smoothOffset;
            // Saved and restored so the translation doesn't shift the clock drawn afterwards.
            canvas.save();
            canvas.translate(deltaX, 0.0f);
            long now = System.currentTimeMillis();
            Iterator<Sprite> iterator = this.sprites.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Sprite sprite = iterator.next();
                sprite.draw(canvas, now);
                // Receives the same translation and surface size that positioned the layer this
                // frame.
                sprite.checkAndReset(deltaX, this.surfaceWidth, this.surfaceHeight);
            }
            canvas.restore();
        }

        /**
         * Shuffles slots 0 to 8 and takes the first quantity of them, so one call never repeats an
         * image; a quantity above 9 runs past the list and throws. Unknown types add nothing, and
         * each sprite is tagged with the type string setSpriteCount matches on.
         */
        private void addSprites(String type, int quantity) {
            ArrayList<Integer> indices = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                indices.add(i);
            }
            Collections.shuffle(indices);
            for (int i = 0; i < quantity; i++) {
                int index = indices.get(i);

                if (type.equals("right_b")) {
                    this.sprites.add(new RightSlantSprite(AppUtils.getBitmapFromAsset(getApplicationContext(), AssetConfig.rightButtonImages[index]), this.spriteFps, 15, "right_b"));
                } else if (type.equals("left_b")) {
                    this.sprites.add(new LeftSlantSprite(AppUtils.getBitmapFromAsset(getApplicationContext(), AssetConfig.leftButtonImages[index]), this.spriteFps, 15, "left_b"));
                } else if (type.equals("vert_b")) {
                    this.sprites.add(new SwaySprite(AppUtils.getBitmapFromAsset(getApplicationContext(), AssetConfig.verticalButtonImages[index]), this.spriteFps, 1, "vert_b"));
                }
            }
        }

        private void drawClock(Canvas canvas) {

            if (canvas == null)
                return;
            try {
                Calendar cal = Calendar.getInstance();

                Context context = ClockLiveWallpaperService.this.getApplicationContext();
                boolean is24format = DateFormat.is24HourFormat(context);
                boolean is24formatPref = Prefs.getBoolean(context, "PREF_IS24HOUR", false);
                String format = Prefs.getString(context, "Aquarium Digital Clock: PREF_DATEFORMAT", "dd/MMM/yyyy");
                boolean isSecShow = Prefs.getBoolean(context, "PREF_IS_SECOND_SHOW", true);
                boolean isGlowText = Prefs.getBoolean(context, "PREF_TextGlow", false);
                boolean isDateShow = Prefs.getBoolean(context, "PREF_IS_DATE_SHOW", true);
                boolean isDaywordShow = Prefs.getBoolean(context, "PREF_IS_DAYWEEK_SHOW", true);


                // -1 is 0xFFFFFFFF, opaque white.
                int textColor = Prefs.getInt(context, "PREF_TEXTCOLOR", -1);

                int width = canvas.getWidth();
                int height = canvas.getHeight();

                int size = Prefs.getInt(context, "PREF_TextSize", 100);


                // Percentage of the canvas: a 1080x1920 canvas at size 50 gives a 540x960 target.
                int targetWidth = (width * size) / 100;

                int targetHeight = (height * size) / 100;

                Paint paintText = new Paint();

                try {
                    int fontSet = Prefs.getInt(context, AssetConfig.clockIdKey, 0);
                    typeface = FontLoader.loadFont(context, AssetConfig.fontFiles[fontSet]);
                    paintText.setAntiAlias(true);
                    paintText.setTypeface(typeface);

                    // Largest text size at which "00:00" fits into 80% of the target area
                    float ts = Math.min(targetWidth, targetHeight);
                    ts *= 0.8f;
                    // Steps down by 1 from half the budget to 10: with a 1080 px minimum, ts is
                    // 864, the loop starts at 432 and keeps the first size whose "00:00" measures
                    // at most 864 px. A font index outside fontFiles throws into the catch below,
                    // leaving textSize unchanged.
                    for (int i = (((int) ts) / 2); i >= 10; --i) {
                        paintText.setTextSize(i);
                        if (paintText.measureText("00:00") <= ts) {
                            textSize = i;
                            break;
                        }
                    }
                } catch (Exception er2) {
                    er2.printStackTrace();
                }

                paintText.setColor(textColor);
                paintText.setTextAlign(Paint.Align.CENTER);
                paintText.setTextSize(textSize);

                if (isGlowText) {
                    try {
                        // Glow radius grows with the text size; the shadow sits 5 px to the right.
                        paintText.setShadowLayer(textSize / 20.5f, 5.0f, 0.0f, shadowColor);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }
                float xPos = canvas.getWidth() / 2;
                int yOffset = canvas.getHeight() / 2;
                // Ascent is negative, so this puts the middle of the glyph box on the canvas
                // middle: ascent -300 and descent 80 give a baseline 110 px below centre.
                int yPos = (int) (yOffset - ((paintText.descent() + paintText.ascent()) / 2));
                String timeFormat = null;
                // Both outer branches pick the same pattern, so only the app preference decides: H
                // gives hours 0 to 23, h gives 1 to 12, both without a leading zero.
                if (is24format) {
                    if (is24formatPref) {
                        timeFormat = "H:mm";
                    } else {
                        timeFormat = "h:mm";
                    }
                } else {
                    if (is24formatPref) {
                        timeFormat = "H:mm";
                    } else {
                        timeFormat = "h:mm";
                    }
                }

                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
                String time = sdf.format(cal.getTime());
                canvas.drawText(time, xPos, yPos, paintText);
                Rect bounds = new Rect();
                // Height of the first three characters of the time (it always has at least four),
                // used to place the AM/PM and weekday lines against the large digits.
                paintText.getTextBounds(time, 0, 3, bounds);
                int timeHeight = bounds.bottom - bounds.top;

                paintText.setColor(textColor);
                if (isGlowText) {
                    try {
                        paintText.setShadowLayer(textSize / 20.0f, 5.0f, 0.0f, shadowColor);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }

                // Half the width of the centred time, so the small texts start at its right edge.
                float halfTimeWidth = paintText.measureText(time);
                halfTimeWidth /= 2;
                paintText.setTextAlign(Paint.Align.LEFT);
                // Secondary texts are drawn at a fifth of the clock size.
                paintText.setTextSize(textSize / 5);
                paintText.setStyle(Paint.Style.FILL);

                String s = "00";
                paintText.getTextBounds(s, 0, s.length(), bounds);

                // Height of "00" at the small size; it serves as the line-spacing unit.
                int lineUnit = (bounds.bottom - bounds.top);
                if (isSecShow) {
                    Date date = cal.getTime();
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("ss");
                    String secs = simpleDateformat.format(date);

                    // Left-aligned just after the time, with the baseline nudged down by half the
                    // small descent.
                    canvas.drawText(secs, xPos + halfTimeWidth, yPos + (paintText.descent() / 2), paintText);
                }
                if (!is24formatPref) {

                    Date date = cal.getTime();
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat(" a");
                    String amPm = simpleDateformat.format(date);
                    // The leading space makes a two-letter marker like " PM" three characters
                    // long, so it is replaced with plain AM or PM from the 0 to 23 hour (13 gives
                    // PM); only a one-character marker passes through unchanged.
                    if (amPm.length() > 2) {
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        if (hour < 12) {
                            amPm = "AM";
                        } else {
                            amPm = "PM";
                        }
                    }
                    // Baseline timeHeight above the time baseline plus lineUnit, so the marker's top
                    // sits near the top of the large digits.
                    canvas.drawText(amPm, xPos + halfTimeWidth, yPos - timeHeight + lineUnit, paintText);
                }
                if (isDaywordShow) {
                    Date date = cal.getTime();
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
                    String day = simpleDateformat.format(date);
                    paintText.setTextAlign(Paint.Align.CENTER);
                    // Weekday sits above the time, its baseline timeHeight plus two line units
                    // above the time baseline.
                    canvas.drawText(day, xPos, yPos - timeHeight - (2 * lineUnit), paintText);
                }
                if (isDateShow) {

                    SimpleDateFormat sdfd = new SimpleDateFormat(format);
                    String dateText = sdfd.format(cal.getTime());

                    paintText.setTextAlign(Paint.Align.CENTER);
                    // Date sits three line units below the time baseline.
                    canvas.drawText(dateText, xPos, yPos + (3 * lineUnit), paintText);
                }

            } catch (Resources.NotFoundException e) {
                // Only resource lookups are caught here; other runtime exceptions reach
                // drawFrame's catch.
                e.printStackTrace();
            }
        }

        /**
         * Draws at once, then drops any pending post before reposting, so offset and surface
         * callbacks that also call this don't stack parallel loops; 16 ms gives roughly 60 frames
         * per second.
         */
        void scheduleFrame() {
            drawFrame();
            handler.removeCallbacks(this.frameRunnable);
            if (this.visible)
                handler.postDelayed(this.frameRunnable, 16L);
        }

        /**
         * newCount must not be negative: shrinking removes the oldest sprites of the type until
         * the counts match, and below zero the list empties before that happens.
         */
        public void setSpriteCount(int newCount, String spriteType) {
            ArrayList<Sprite> spritesOfType = new ArrayList<>();
            for (Sprite sprite : sprites) {
                if (sprite.getName().equals(spriteType)) {
                    spritesOfType.add(sprite);
                }
            }
            if (newCount == spritesOfType.size())
                return;
            if (newCount > spritesOfType.size()) {
                int addQuantity = newCount - spritesOfType.size();
                addSprites(spriteType, addQuantity);
            } else if (newCount < spritesOfType.size()) {
                while (true) {
                    if (newCount == spritesOfType.size())
                        break;
                    this.sprites.remove(spritesOfType.remove(0));
                }
            }
        }

        /**
         * Layers are drawn back to front: fill colour, background, sprites, clock. bgIndex is read
         * every frame, but the bitmap only reloads while background is null, so a new choice shows
         * after the wallpaper is hidden and shown again.
         */
        void drawFrame() {
            Canvas canvas = null;
            if (isPreview()) {
                // The preview ignores scroll offsets and centres the background.
                yAlign = 0.5f;
                xAlign = 0.5f;
            }
            SurfaceHolder holder = getSurfaceHolder();
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    bgIndex = Prefs.getInt(getApplicationContext(), AssetConfig.backgroundIdKey, 0);
                    canvas.drawColor(getResources().getColor(R.color.background_color));
                    if (background == null) {
                        background = loadBackground();
                    }
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    // Negative when the bitmap is larger than the screen: a 3840 px wide bitmap on
                    // a 1080 px screen at 0.5 gives -1380.
                    float bgOffsetX = (metrics.widthPixels - background.getWidth()) * xAlign;
                    float bgOffsetY = (metrics.heightPixels - background.getHeight()) * yAlign;
                    canvas.drawBitmap(background, bgOffsetX, bgOffsetY, null);

                    boolean isEnable = Prefs.getBoolean(getApplicationContext(), "PREF_Aqua", true);
                    if (isEnable) {
                        drawSprites(canvas);
                    } else {
                        // Disabled sprites are dropped entirely, so re-enabling creates fresh ones
                        // with new random images.
                        setSpriteCount(0, "left_b");
                        setSpriteCount(0, "right_b");
                        setSpriteCount(0, "vert_b");
                    }
                    drawClock(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
            } catch (Throwable e) {
                if (canvas != null) {
                    // The canvas is posted even after a failure so the surface never stays locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }


        /**
         * Recycles any previous bitmap, decodes the asset at bgIndex and returns a cover-scaled
         * copy for the surface; on OutOfMemoryError it retries once after collection. Other
         * exceptions are only logged, and scaling then runs on whatever background holds.
         */
        public Bitmap loadBackground() {
            try {
                if (background != null) {
                    background.recycle();
                    background = null;
                    System.gc();
                }
                background = AppUtils.getBitmapFromAsset(getApplicationContext(), AssetConfig.backgroundFiles[bgIndex]);
            } catch (OutOfMemoryError e) {
                if (background != null) {
                    background.recycle();
                    background = null;
                    System.gc();
                }
                background = AppUtils.getBitmapFromAsset(getApplicationContext(), AssetConfig.backgroundFiles[bgIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return scaleBitmap(background, surfaceWidth, surfaceHeight);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.visible = false;
            handler.removeCallbacks(this.frameRunnable);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            this.xOffset = xOffset;
            // The background follows the raw offset at once, while sprites use the eased offset.
            xAlign = xOffset;
            this.yAlign = yOffset;
            if (firstOffset) {
                firstOffset = false;
                this.smoothOffset = xOffset;
            }
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            scheduleFrame();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            // The cached background was scaled for the old size; the next frame reloads it.
            background = null;
            // Sprites reset against the same translation drawSprites applies at the current eased
            // offset.
            float offset = -(surfaceWidth * 2);
            offset *= smoothOffset;
            for (Sprite sprite : sprites) {
                sprite.reset(offset, this.surfaceWidth, this.surfaceHeight);
            }
            scheduleFrame();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(this.frameRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (this.visible) {
                scheduleFrame();
            } else {
                // Clearing the cached bitmap forces a reload on the next visible frame, picking up
                // any new background index.
                background = null;
                handler.removeCallbacks(this.frameRunnable);
            }
        }
    }
}
