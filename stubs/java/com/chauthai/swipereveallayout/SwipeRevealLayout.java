// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry here serves: a row
// whose main view (last child) slides away by drag or open() to reveal the secondary view (first child).
package com.chauthai.swipereveallayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dalnolor.app.R;

public class SwipeRevealLayout extends FrameLayout {

    private static final int MODE_SAME_LEVEL = 1;
    private static final int EDGE_LEFT = 1, EDGE_RIGHT = 2;

    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean open);
    }

    private final int mMode;
    private final int mDragEdge;
    private final int mTouchSlop;
    private boolean mOpen;
    private boolean mLockDrag;
    private boolean mDragging;
    private float mOffset;
    private float mDownX, mDownY, mDownOffset;
    private ValueAnimator mAnimator;
    private StateListener mListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRevealLayout);
        mMode = a.getInt(R.styleable.SwipeRevealLayout_mode, 0);
        // This stub handles only the left and right edges. The library also supports top and
        // bottom; either one here falls to a leftward horizontal slide, since sign() gives -1 and
        // onLayout pins the secondary view to the left.
        mDragEdge = a.getInt(R.styleable.SwipeRevealLayout_dragEdge, EDGE_LEFT);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open(boolean animation) {
        setOpen(true, animation);
    }

    public void close(boolean animation) {
        setOpen(false, animation);
    }

    public boolean isClosed() {
        return !mOpen;
    }

    public void setLockDrag(boolean lock) {
        mLockDrag = lock;
    }

    void setStateListener(StateListener listener) {
        mListener = listener;
    }

    private void setOpen(boolean open, boolean animate) {
        boolean changed = open != mOpen;
        mOpen = open;
        float target = open ? range() : 0;
        if (mAnimator != null) mAnimator.cancel();
        if (animate && isLaidOut() && target != mOffset) {
            mAnimator = ValueAnimator.ofFloat(mOffset, target);
            mAnimator.setDuration(250);
            mAnimator.addUpdateListener(a -> applyOffset((float) a.getAnimatedValue()));
            mAnimator.start();
        } else {
            applyOffset(target);
        }
        if (changed && mListener != null) mListener.onStateChanged(this, open);
    }

    private int sign() {
        return mDragEdge == EDGE_LEFT ? 1 : -1;
    }

    private View secondary() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private float range() {
        View s = secondary();
        return s == null ? 0 : s.getWidth();
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        View sec = secondary();
        if (sec == null) return;
        View main = getChildAt(getChildCount() - 1);
        float m = sign() * offset;
        float s = mMode == MODE_SAME_LEVEL ? sign() * (offset - range()) : 0;
        main.setTranslationX(m);
        sec.setTranslationX(s);
        sec.setVisibility(offset > 0 || mOpen ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View sec = secondary();
        if (sec != null) {
            int w = sec.getMeasuredWidth(), h = sec.getMeasuredHeight();
            int l = mDragEdge == EDGE_RIGHT ? right - left - getPaddingRight() - w : getPaddingLeft();
            sec.layout(l, sec.getTop(), l + w, sec.getTop() + h);
        }
        if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) applyOffset(mOpen ? range() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLockDrag) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(e);
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfMoved(e);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLockDrag) return super.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) startDragIfMoved(e);
                if (mDragging) {
                    float d = e.getX() - mDownX;
                    if (mAnimator != null) mAnimator.cancel();
                    applyOffset(Math.max(0, Math.min(range(), mDownOffset + sign() * d)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // This stub settles open or closed only by whether the drag passed half the
                    // secondary view's width. The library also settles by a fast fling.
                    setOpen(mOffset > range() / 2, true);
                }
                break;
        }
        return true;
    }

    private void down(MotionEvent e) {
        mDownX = e.getX();
        mDownY = e.getY();
        mDownOffset = mOffset;
        mDragging = false;
    }

    private void startDragIfMoved(MotionEvent e) {
        float dx = Math.abs(e.getX() - mDownX), dy = Math.abs(e.getY() - mDownY);
        mDragging = dx > mTouchSlop && dx > dy;
        if (mDragging && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }
}
