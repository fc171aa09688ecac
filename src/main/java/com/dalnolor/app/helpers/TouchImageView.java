/*
 * Zooms the shown image with a pinch. A ScaleGestureDetector fed from onTouchEvent scales the
 * current image matrix around the gesture's focus point and keeps the total scale between 1 and 4.
 * Setting a new image resource resets the zoom to the fitted view.
 */
package com.dalnolor.app.helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that zooms with a pinch, between its fitted size and four times that.
 */
public class TouchImageView extends AppCompatImageView {

    private final ScaleGestureDetector mScaleDetector;
    /**
     * Total zoom relative to the fitted image; the matrix is scaled by the ratio of new to old, so
     * this must match what the matrix already holds.
     */
    private float mScale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped: at 3.5 with a factor of 1.5, 5.25 becomes 4, so the
                // matrix grows by only 4/3.5.
                float scale = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
                mScale = scale;
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageResource(int resId) {
        mScale = 1f;
        setScaleType(ScaleType.FIT_CENTER);
        super.setImageResource(resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // While a pinch is running the base view never sees the event.
        return mScaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
