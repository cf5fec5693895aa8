package com.quanotra.leddigitalclock.Dashboard;

import android.graphics.Bitmap;

public class RightSlantSprite extends Sprite {

    public RightSlantSprite(Bitmap bitmap, int fps, int frames, String name) {
        super(bitmap, fps, frames, name);
        setFlags(stateRight | stateTop | stateBottom);
    }

    @Override
    protected void move() {
        // Same angle in degrees as in LeftSlantSprite, but x grows, so the sprite drifts to the
        // right.
        this.position.x += this.step * Math.cos(Math.PI / (180.0 / this.speed));
        this.position.y += this.step * Math.sin(Math.PI / (180.0 / this.speed));
    }

    @Override
    public void reset(float density, int layoutWidth, int layoutHeight) {
        super.reset(density, layoutWidth, layoutHeight);

        double rand = Math.random();

        // Starts fully off the left edge. stateLeft is not in this sprite's flags, so it is not
        // reset before it enters.
        setX((int) (-getWidth() - density));
        setY((int) (rand * (layoutHeight - getHeight())));
    }
}
