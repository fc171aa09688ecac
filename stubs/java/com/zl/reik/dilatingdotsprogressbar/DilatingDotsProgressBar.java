// Stand-in for DilatingDotsProgressBar (com.zl.reik.dilatingdotsprogressbar), which no registry here
// serves: a row of dots that grow and shrink in turn while shown.
package com.zl.reik.dilatingdotsprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalnolor.app.R;

public class DilatingDotsProgressBar extends View {

    private final int mNumDots;
    /**
     * This stub always uses a fixed scale and 300 ms per dot, whereas the library reads them from
     * dd_scaleMultiplier and dd_animationDuration in the layout.
     */
    private static final float SCALE = 1.75f;
    private static final int DURATION = 300;
    private final float mSpacing;
    private final float mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private boolean mShown;

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DilatingDotsProgressBar);
        mNumDots = Math.max(1, a.getInt(R.styleable.DilatingDotsProgressBar_dd_numDots, 3));
        mSpacing = a.getDimension(R.styleable.DilatingDotsProgressBar_dd_horizontalSpacing, 6 * dp);
        mRadius = a.getDimension(R.styleable.DilatingDotsProgressBar_android_radius, 4 * dp);
        mPaint.setColor(a.getColor(R.styleable.DilatingDotsProgressBar_android_color, 0xFF9E9E9E));
        a.recycle();
    }

    public void showNow() {
        mShown = true;
        setVisibility(VISIBLE);
        start();
    }

    public void hideNow() {
        mShown = false;
        stop();
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShown) start();
    }

    @Override
    public void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void start() {
        if (mAnimator != null || !isAttachedToWindow()) return;
        mAnimator = ValueAnimator.ofFloat(0, mNumDots + 1);
        mAnimator.setDuration((long) DURATION * (mNumDots + 1));
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(a -> invalidate());
        mAnimator.start();
    }

    private void stop() {
        if (mAnimator == null) return;
        mAnimator.cancel();
        mAnimator = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float big = 2 * mRadius * SCALE;
        int w = (int) Math.ceil(mNumDots * big + (mNumDots - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(big) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float phase = mAnimator == null ? -1 : (float) mAnimator.getAnimatedValue();
        float big = 2 * mRadius * SCALE;
        float width = mNumDots * big + (mNumDots - 1) * mSpacing;
        float x = (getWidth() - width) / 2 + big / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < mNumDots; i++) {
            float t = phase - i;
            float f = t > 0 && t < 2 ? (float) Math.sin(Math.PI * t / 2) : 0;
            canvas.drawCircle(x, y, mRadius * (1 + (SCALE - 1) * f), mPaint);
            x += big + mSpacing;
        }
    }
}
