/*
 * Binds CreateTeamDialogFragment's create and not-now buttons, sends their clicks to onViewClicked
 * through debouncing listeners, and undoes this in unbind. The button views are kept here so their
 * listeners can be removed later. unbind works once; after that target is null and it throws.
 */
package com.dalnolor.app.home.events.event_payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class CreateTeamDialogFragment_ViewBinding implements Unbinder {
  private CreateTeamDialogFragment target;

  private View rlCreateBtnView;
  private View rlNoNowBtnView;

  @UiThread
  public CreateTeamDialogFragment_ViewBinding(final CreateTeamDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_create_btn, "field 'rlCreateBtn' and method 'onViewClicked'");
    target.rlCreateBtn = Utils.castView(view, R.id.rl_create_btn, "field 'rlCreateBtn'", RelativeLayout.class);
    rlCreateBtnView = view;
    // The debouncing listener lets only the first of two quick taps through, so createTeamNow is
    // not sent twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_no_now_btn, "field 'rlNoNowBtn' and method 'onViewClicked'");
    target.rlNoNowBtn = Utils.castView(view, R.id.rl_no_now_btn, "field 'rlNoNowBtn'", RelativeLayout.class);
    rlNoNowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTeamDialogFragment target = this.target;
    // target is nulled before cleanup, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCreateBtn = null;
    target.rlNoNowBtn = null;

    // Detaching the listeners stops clicks from reaching a fragment whose button fields are
    // already null.
    rlCreateBtnView.setOnClickListener(null);
    rlCreateBtnView = null;
    rlNoNowBtnView.setOnClickListener(null);
    rlNoNowBtnView = null;
  }
}
