/*
 * Binds SignUpAgeFragment's views by id into its fields and routes clicks on the save button to
 * onViewClicked; unbind reverses this so the fragment no longer holds the views. Each lookup
 * throws if the view is missing or of the wrong type, naming the field in the message.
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

public class SignUpAgeFragment_ViewBinding implements Unbinder {
  private SignUpAgeFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment's field has been
   * nulled.
   */
  private View viewRlSaveBtn;

  @UiThread
  public SignUpAgeFragment_ViewBinding(final SignUpAgeFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.rgAges = Utils.findRequiredViewAsType(source, R.id.rg_ages, "field 'rgAges'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rl_save_btn, "field 'rlSaveBtn' and method 'onViewClicked'");
    target.rlSaveBtn = Utils.castView(view, R.id.rl_save_btn, "field 'rlSaveBtn'", RelativeLayout.class);
    viewRlSaveBtn = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap saves only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpAgeFragment target = this.target;
    // A second unbind call fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.rgAges = null;
    target.rlSaveBtn = null;

    viewRlSaveBtn.setOnClickListener(null);
    viewRlSaveBtn = null;
  }
}
