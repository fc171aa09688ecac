package com.dalnolor.app.login.fragments.forgotpass;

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

/**
 * Binds the forgot-password views and routes the send button to onViewClicked.
 */
public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  /**
   * Only the send button's view is kept, because it is the only one with a listener to clear.
   */
  private View rlSendBtnView;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'etEmailAddress'", EditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    // One lookup serves both the field and the click. The description names both for the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.rl_send_btn, "field 'rlSendBtn' and method 'onViewClicked'");
    target.rlSendBtn = Utils.castView(view, R.id.rl_send_btn, "field 'rlSendBtn'", RelativeLayout.class);
    rlSendBtnView = view;
    // The debouncing listener ignores a second quick click, so one tap sends one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // Unbinding twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.etEmailAddress = null;
    target.tilEmail = null;
    target.rlSendBtn = null;

    // Clearing the listener stops a late click from reaching a fragment whose views are gone.
    rlSendBtnView.setOnClickListener(null);
    rlSendBtnView = null;
  }
}
