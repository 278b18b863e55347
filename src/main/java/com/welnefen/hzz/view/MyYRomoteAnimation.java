/*
 * Animation that spins its view one full turn about the vertical axis through its centre, over one
 * second. initialize records the centre. On each frame, applyTransformation asks a Camera for a Y
 * rotation of 360 times the interpolated time, then moves the pivot from the top-left corner to
 * that centre.
 */
package com.welnefen.hzz.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The app's animation: one turn of the view around its vertical centre line.
 */
public class MyYRomoteAnimation extends Animation {
    private final Camera camera = new Camera();
    private int centerX;
    private int centerY;

    public MyYRomoteAnimation() {
        setDuration(1000);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // The camera rotates about the origin; shifting by minus the centre before and plus the
        // centre after makes the view turn in place, e.g. a width of 200 pivots at x 100.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
