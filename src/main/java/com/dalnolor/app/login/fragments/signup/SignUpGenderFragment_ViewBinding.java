/*
 * Binds SignUpGenderFragment's toolbar, title, radio group and save button, and routes taps on the
 * save button to the fragment's onViewClicked(). unbind clears those fields and removes the
 * listener, and it may run only once per binding.
 */
package com.dalnolor.app.login.fragments.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class SignUpGenderFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set to null by unbind so that a repeated call can be detected.
   */
  private SignUpGenderFragment target;

  /**
   * The save button is kept as a plain View so unbind can detach its listener after the fragment
   * field is cleared.
   */
  private View rlSaveBtnView;

  @UiThread
  public SignUpGenderFragment_ViewBinding(final SignUpGenderFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.rgGenders = Utils.findRequiredViewAsType(source, R.id.rg_genders, "field 'rgGenders'", RadioGroup.class);
    // The button is looked up once and then cast, so the field and the listener share one
    // instance. A missing id fails with an error naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.rl_save_btn, "field 'rlSaveBtn' and method 'onViewClicked'");
    target.rlSaveBtn = Utils.castView(view, R.id.rl_save_btn, "field 'rlSaveBtn'", RelativeLayout.class);
    rlSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the target method takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpGenderFragment target = this.target;
    // Calling unbind twice throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.rgGenders = null;
    target.rlSaveBtn = null;

    // Detaching the listener drops its reference to the fragment, which the anonymous class
    // captures.
    rlSaveBtnView.setOnClickListener(null);
    rlSaveBtnView = null;
  }
}
