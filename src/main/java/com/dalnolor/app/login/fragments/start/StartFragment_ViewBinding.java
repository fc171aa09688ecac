/*
 * Binds StartFragment's views by id through ButterKnife and routes clicks on the four button views
 * to the fragment's single onViewClicked handler, which receives the clicked view to tell them
 * apart. The constructor runs against an inflated layout: every lookup is required, so a missing
 * id or wrong view type throws with the field named in the message. unbind clears the fragment's
 * fields and removes the click listeners, and it can run only once per binding.
 */
package com.dalnolor.app.login.fragments.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

import me.relex.circleindicator.CircleIndicator;

@SuppressWarnings("ConstantConditions")
public class StartFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null marks that unbinding already happened.
     */
    private StartFragment target;

    /**
     * Button views are kept here, apart from the fragment fields, so unbind can still remove their
     * listeners after those fields are nulled.
     */
    private View rlFcbBtnView;
    private View rlGoogleBtnView;
    private View rlAccBtnView;
    private View tvSignInBtnView;

    @UiThread
    public StartFragment_ViewBinding(final StartFragment target, View source) {
        this.target = target;

        View view;
        // Required lookup plus cast; a missing id or a view of another type throws instead of
        // returning null.
        target.vpStart = Utils.findRequiredViewAsType(source, R.id.vp_start, "field 'vpStart'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.rl_fcb_btn, "field 'rlFcbBtn' and method 'onViewClicked'");
        target.rlFcbBtn = Utils.castView(view, R.id.rl_fcb_btn, "field 'rlFcbBtn'", RelativeLayout.class);
        rlFcbBtnView = view;
        // The debouncing listener ignores a click that arrives before an earlier one has been
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_google_btn, "field 'rlGoogleBtn' and method 'onViewClicked'");
        target.rlGoogleBtn = Utils.castView(view, R.id.rl_google_btn, "field 'rlGoogleBtn'", RelativeLayout.class);
        rlGoogleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_acc_btn, "field 'rlAccBtn' and method 'onViewClicked'");
        target.rlAccBtn = Utils.castView(view, R.id.rl_acc_btn, "field 'rlAccBtn'", RelativeLayout.class);
        rlAccBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_signin_btn, "field 'tvSignInBtn' and method 'onViewClicked'");
        target.tvSignInBtn = Utils.castView(view, R.id.tv_signin_btn, "field 'tvSignInBtn'", TextView.class);
        tvSignInBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // These views take no clicks and are only looked up and cast.
        target.rlLoginBtnSec = Utils.findRequiredViewAsType(source, R.id.rl_loginbtn_sec, "field 'rlLoginBtnSec'", RelativeLayout.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpStart = null;
        target.rlFcbBtn = null;
        target.rlGoogleBtn = null;
        target.rlAccBtn = null;
        target.tvSignInBtn = null;
        target.rlLoginBtnSec = null;
        target.mIndicator = null;
        target.tvTitle = null;

        // Removing the listeners drops the views' references to the click handlers, which hold the
        // fragment.
        rlFcbBtnView.setOnClickListener(null);
        rlFcbBtnView = null;
        rlGoogleBtnView.setOnClickListener(null);
        rlGoogleBtnView = null;
        rlAccBtnView.setOnClickListener(null);
        rlAccBtnView = null;
        tvSignInBtnView.setOnClickListener(null);
        tvSignInBtnView = null;
    }
}
