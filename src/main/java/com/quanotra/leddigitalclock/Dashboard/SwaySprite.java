/*
 * Sprite that rises from the bottom edge with a slight sideways tilt, and is recycled when it
 * passes the left, top or right edge.
 */
package com.quanotra.leddigitalclock.Dashboard;

import android.graphics.Bitmap;

public class SwaySprite extends Sprite {

    public SwaySprite(Bitmap bitmap, int fps, int frames, String name) {
        super(bitmap, fps, frames, name);
        setFlags(stateLeft | stateTop | stateRight);
    }

    @Override
    protected void move() {
        this.position.x += this.step * Math.sin(Math.PI / (180.0 / this.speed));
        this.position.y -= this.step * Math.cos(Math.PI / (180.0 / this.speed));
    }

    @Override
    public void reset(float density, int layoutWidth, int layoutHeight) {
        super.reset(density, layoutWidth, layoutHeight);
        double rand = Math.random();
        // Starts on the bottom edge, which checkState still counts as inside because only y >
        // layoutHeight is below.
        setY(layoutHeight);
        setX((int) (rand * (layoutWidth - getWidth() - density)));
    }
}
