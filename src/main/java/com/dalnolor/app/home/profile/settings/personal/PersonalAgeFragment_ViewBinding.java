/*
 * Connects the age picker's views to its fields and routes taps on the save area to its click
 * handler, then undoes both on unbind. The constructor runs on the UI thread after the layout is
 * inflated. Every lookup is required, so a missing id or a view of another type throws instead of
 * leaving a field null.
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

public class PersonalAgeFragment_ViewBinding implements Unbinder {
  private PersonalAgeFragment target;

  /**
   * Kept apart from the target's field so unbind can still remove the listener after that field is
   * nulled.
   */
  private View rlSaveBtnView;

  @UiThread
  public PersonalAgeFragment_ViewBinding(final PersonalAgeFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.rgAges = Utils.findRequiredViewAsType(source, R.id.rg_ages, "field 'rgAges'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rl_save_btn, "field 'rlSaveBtn' and method 'onViewClicked'");
    target.rlSaveBtn = Utils.castView(view, R.id.rl_save_btn, "field 'rlSaveBtn'", RelativeLayout.class);
    rlSaveBtnView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap on save triggers
    // one save rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAgeFragment target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.rgAges = null;
    target.rlSaveBtn = null;

    rlSaveBtnView.setOnClickListener(null);
    rlSaveBtnView = null;
  }
}
