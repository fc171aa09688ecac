/*
 * Connects SignInFragment's annotated fields and click handler to the views of its layout, acting
 * as the Unbinder that ButterKnife.bind returns in onViewCreated. The constructor looks up each
 * required view by id and casts it, and both clickable views forward to onViewClicked. unbind,
 * called from onDestroyView, undoes all of this and may run only once.
 */
package com.dalnolor.app.login.fragments.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class SignInFragment_ViewBinding implements Unbinder {
    private SignInFragment target;

    /**
     * Kept so unbind can remove the click listeners after the fragment's fields are nulled.
     */
    private View rlAccBtnView;
    private View tvForgotPassView;

    @UiThread
    public SignInFragment_ViewBinding(final SignInFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
        // another type, so the layout must hold every view listed here.
        target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'etEmailAddress'", EditText.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.tilPass = Utils.findRequiredViewAsType(source, R.id.til_pass, "field 'tilPass'", TextInputLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_acc_btn, "field 'rlAccBtn' and method 'onViewClicked'");
        target.rlAccBtn = Utils.castView(view, R.id.rl_acc_btn, "field 'rlAccBtn'", RelativeLayout.class);
        rlAccBtnView = view;
        // DebouncingOnClickListener drops clicks that come before the previous one is handled, so
        // a fast double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgot_pass, "field 'tvForgotPass' and method 'onViewClicked'");
        target.tvForgotPass = Utils.castView(view, R.id.tv_forgot_pass, "field 'tvForgotPass'", TextView.class);
        tvForgotPassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInFragment target = this.target;
        // A second unbind call fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment, which can outlive its view, from holding the old
        // views.
        target.etEmailAddress = null;
        target.tilEmail = null;
        target.etPassword = null;
        target.tilPass = null;
        target.rlAccBtn = null;
        target.tvForgotPass = null;
        target.tvToolbarTitle = null;
        target.toolbarTitle = null;

        // Listeners are removed so the views no longer reference this binding or the fragment.
        rlAccBtnView.setOnClickListener(null);
        rlAccBtnView = null;
        tvForgotPassView.setOnClickListener(null);
        tvForgotPassView = null;
    }
}
