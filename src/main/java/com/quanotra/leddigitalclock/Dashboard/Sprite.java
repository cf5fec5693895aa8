/*
 * Animated sprite drawn from a horizontal strip of frames. It steps through the frames on a time
 * interval and moves on each draw by a random angle and step, which subclasses turn into motion in
 * move(). checkState reports which edge the sprite has passed. checkAndReset calls reset only when
 * that edge is among the bits given to setFlags, so each subclass chooses which exits recycle it.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public abstract class Sprite {


    /**
     * Edge values are distinct bits, so they can be OR-ed into flags and tested with &.
     */
    protected int stateInside = 0; //0
    protected int stateRight = 1; //1
    protected int stateLeft = 2; //2
    protected int stateTop = 4; //4
    protected int stateBottom = 8; //8

    private final Bitmap bitmap;
    private final int frameInterval;
    private final int frameCount;
    private final int frameWidth;
    private final int frameHeight;
    private final String name;

    private int flags;
    private Rect srcRect = new Rect(0, 0, 0, 0);
    private int frameIndex = 0;
    private long lastFrameTime = 0;

    protected Point position = new Point(0, 0);
    protected int speed = 0;
    protected int step = 0;

    public Sprite(Bitmap bitmap, int fps, int frameCount, String name) {
        this.bitmap = bitmap;

        // the bitmap is a horizontal strip of frameCount frames
        this.frameHeight = bitmap.getHeight();
        // Example: a 600 px wide strip with 6 frames gives frames 100 px wide; a frameCount of 0
        // throws ArithmeticException.
        this.frameWidth = bitmap.getWidth() / frameCount;

        this.srcRect = new Rect(0, 0, frameWidth, frameHeight);

        // Milliseconds per frame; for example, fps 10 gives 100, and fps 0 throws
        // ArithmeticException.
        this.frameInterval = 1000 / fps;

        this.frameCount = frameCount;

        this.speed = randomAngle();
        // Pixels per move, an int from 5 to 9.
        this.step = (int) (5 + (Math.random() * 5));
        this.name = name;
    }

    protected abstract void move();

    protected void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Checks right, left, top, then bottom, and returns only the first edge passed, so a sprite
     * past two sides reports one. density widens the margin on the left and right.
     */
    public int checkState(float density, int layoutWidth, int layoutHeight) {
        if (getX() >= layoutWidth - density)
            return stateRight; //1
        else if (getX() + getWidth() <= -density)
            return stateLeft; //2
        else if (getY() + getHeight() <= 0)
            return stateTop; //4
        else if (getY() > layoutHeight)
            return stateBottom; //8

        return stateInside; //0
    }

    public void checkAndReset(float density, int layoutWidth, int layoutHeight) {
        // Example: SwaySprite sets 2|4|1 = 7. A sprite below the layout returns 8, and 8 & 7 is 0,
        // so it is not reset.
        if ((checkState(density, layoutWidth, layoutHeight) & flags) != 0) {
            reset(density, layoutWidth, layoutHeight);
        }

    }

    public void reset(float density, int layoutWidth, int layoutHeight) {
        this.speed = randomAngle();
        this.step = (int) (5 + (Math.random() * 5));
    }

    private int randomAngle() {
        // Range is -30 to 29. 0 becomes 1 because move() divides 180 by speed.
        int randomAngle = (int) (-30 + (Math.random() * 60));
        if (randomAngle == 0)
            randomAngle = 1;
        return randomAngle;
    }

    public void draw(Canvas canvas, long currentTime) {
        updateFrame(currentTime);
        // The destination uses the position from before move(), so each draw shows the current
        // spot and move() prepares the next one.
        Rect destRect = new Rect(getX(), getY(), getX() + frameWidth, getY() + frameHeight);
        move();
        canvas.drawBitmap(bitmap, srcRect, destRect, null);
    }

    private void updateFrame(long currentTime) {
        // Advances at most one frame per call and wraps to 0 after the last frame.
        if (currentTime > lastFrameTime + frameInterval) {
            lastFrameTime = currentTime;
            frameIndex++;
            if (frameIndex >= frameCount)
                frameIndex = 0;
        }
        // Picks the frame from the strip; for example, index 2 with width 100 selects x 200 to
        // 300.
        srcRect.left = frameIndex * frameWidth;
        srcRect.right = srcRect.left + frameWidth;
    }

    //region Setters and Getters

    public int getX() {
        return position.x;
    }

    public int getY() {
        return position.y;
    }

    public void setX(int x) {
        this.position.x = x;
    }

    public void setY(int y) {
        this.position.y = y;
    }

    public int getWidth() {
        return frameWidth;
    }

    public int getHeight() {
        return frameHeight;
    }


    public String getName() {
        return name;
    }

    //endregion
}
