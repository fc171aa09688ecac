// Stand-in for ExpandableLayout (net.cachapa.expandablelayout), which no registry here serves: a
// FrameLayout whose height grows from nothing to its content's height on expand and back on collapse.
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalnolor.app.R;

public class ExpandableLayout extends FrameLayout {

    private final int mDuration;
    private boolean mExpanded;
    private float mExpansion;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        mDuration = a.getInt(R.styleable.ExpandableLayout_el_duration, 300);
        mExpanded = a.getBoolean(R.styleable.ExpandableLayout_el_expanded, false);
        a.recycle();
        setExpansion(mExpanded ? 1 : 0);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        setExpanded(false, true);
    }

    private void setExpanded(boolean expanded, boolean animate) {
        mExpanded = expanded;
        float target = expanded ? 1 : 0;
        if (mAnimator != null) mAnimator.cancel();
        if (animate && isLaidOut() && target != mExpansion) {
            mAnimator = ValueAnimator.ofFloat(mExpansion, target);
            mAnimator.setDuration(mDuration);
            mAnimator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
            mAnimator.start();
        } else {
            setExpansion(target);
        }
    }

    private void setExpansion(float expansion) {
        mExpansion = expansion;
        setVisibility(expansion == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height is scaled here, because this stub reads neither android:orientation nor
        // el_parallax, whereas the library can also expand horizontally and offset its child.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mExpansion));
    }
}
