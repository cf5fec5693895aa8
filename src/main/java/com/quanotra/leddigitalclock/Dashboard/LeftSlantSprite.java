package com.quanotra.leddigitalclock.Dashboard;

import android.graphics.Bitmap;

public class LeftSlantSprite extends Sprite {

    /**
     * Resets when leaving through the left, top or bottom edge.
     */
    public LeftSlantSprite(Bitmap bitmap, int fps, int frames, String name) {
        super(bitmap, fps, frames, name);
        // Moves leftward, so the right edge is not a reset trigger.
        setFlags(stateLeft | stateTop | stateBottom);
    }

    @Override
    protected void move() {
        // speed is the angle in degrees: with speed 7 the step angle is PI / (180 / 7), 7 degrees.
        // A negative speed turns the path downward instead of upward.
        this.position.x -= this.step * Math.cos(Math.PI / (180.0 / this.speed));
        this.position.y += this.step * Math.sin(Math.PI / (180.0 / this.speed));
    }

    @Override
    public void reset(float density, int layoutWidth, int layoutHeight) {
        super.reset(density, layoutWidth, layoutHeight);

        double rand = Math.random();

        // Starts just inside the right edge, one density unit in, so the next checkState does not
        // report stateRight and reset it again.
        setX((int) (layoutWidth - density));
        // Random vertical start that keeps the whole frame on screen.
        setY((int) (rand * (layoutHeight - getHeight())));
    }
}
