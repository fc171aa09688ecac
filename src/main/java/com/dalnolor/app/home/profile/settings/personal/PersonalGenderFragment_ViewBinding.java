/*
 * Binds the gender screen's toolbar, title, radio group and save button into a
 * PersonalGenderFragment. Save clicks go through a debounced listener to onViewClicked, which
 * takes no arguments because this is the only view it handles. unbind clears the four fields and
 * the listener and may be called only once.
 */
package com.dalnolor.app.home.profile.settings.personal;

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

public class PersonalGenderFragment_ViewBinding implements Unbinder {
  private PersonalGenderFragment target;

  /**
   * Kept only so unbind can detach the save button's listener.
   */
  private View rlSaveBtnView;

  @UiThread
  public PersonalGenderFragment_ViewBinding(final PersonalGenderFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.rgGenders = Utils.findRequiredViewAsType(source, R.id.rg_genders, "field 'rgGenders'", RadioGroup.class);
    // Looked up untyped so the same view can be cast into rlSaveBtn and also given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_save_btn, "field 'rlSaveBtn' and method 'onViewClicked'");
    target.rlSaveBtn = Utils.castView(view, R.id.rl_save_btn, "field 'rlSaveBtn'", RelativeLayout.class);
    rlSaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is dropped because the target's handler has no parameter.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalGenderFragment target = this.target;
    // A second unbind call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.rgGenders = null;
    target.rlSaveBtn = null;

    rlSaveBtnView.setOnClickListener(null);
    rlSaveBtnView = null;
  }
}
