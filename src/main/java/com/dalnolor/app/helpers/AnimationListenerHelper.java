/*
 * Shows or hides a view when an animation ends, using the flag given at construction; the start
 * and repeat callbacks do nothing.
 */
package com.dalnolor.app.helpers;

import android.view.View;
import android.view.animation.Animation;

public class AnimationListenerHelper implements Animation.AnimationListener {
    private boolean visible;
    private View view;

    public AnimationListenerHelper(View view, boolean isVisible) {
        this.view = view;
        this.visible = isVisible;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
