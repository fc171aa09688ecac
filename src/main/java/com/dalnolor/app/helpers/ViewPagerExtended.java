/*
 * A ViewPager whose height follows the page view most recently passed to measureCurrentView,
 * rather than the height its parent offers. Until such a view is supplied, measuring falls back to
 * the normal ViewPager behaviour.
 */
package com.dalnolor.app.helpers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerExtended extends ViewPager {
    private View mCurrentView;

    public ViewPagerExtended(Context context) {
        super(context);
    }

    public ViewPagerExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mCurrentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = 0;

        // The page is measured with an unspecified height so that it reports its natural height,
        // which then becomes an exact height for the pager itself.
        mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = mCurrentView.getMeasuredHeight();

        if(h > height) height = h;

        height = height <= 0 ? 0 : height;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the view whose height the pager should take, and requestLayout starts a new measure
     * pass so the pager resizes to it.
     */
    public void measureCurrentView(View currentView) {
        mCurrentView = currentView;
        requestLayout();
    }
}
