/*
 * Binds ConfirmBuyDialogFragment's title and description text views and its buy and cancel buttons
 * from the inflated layout. Both buttons' clicks are wired into onViewClicked through debouncing
 * listeners. The button views are also kept here, so unbind can remove their listeners after
 * nulling the fragment's fields. A second unbind throws because target is already null.
 */
package com.dalnolor.app.home.events.event_payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class ConfirmBuyDialogFragment_ViewBinding implements Unbinder {
  private ConfirmBuyDialogFragment target;

  private View rlBuyBtnView;
  private View rlCancelView;

  @UiThread
  public ConfirmBuyDialogFragment_ViewBinding(final ConfirmBuyDialogFragment target, View source) {
    this.target = target;

    View view;
    // The text views are only looked up and cast; a missing id or wrong type fails here during
    // binding.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvBuyPassDesc = Utils.findRequiredViewAsType(source, R.id.tv_buy_pass_desc, "field 'tvBuyPassDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_dialog_buy_btn, "field 'rlBuyBtn' and method 'onViewClicked'");
    target.rlBuyBtn = Utils.castView(view, R.id.rl_dialog_buy_btn, "field 'rlBuyBtn'", RelativeLayout.class);
    rlBuyBtnView = view;
    // The debouncing listener ignores a repeat tap before the first click is handled, so the
    // dismiss in onViewClicked is not run twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rlCancel' and method 'onViewClicked'");
    target.rlCancel = Utils.castView(view, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
    rlCancelView = view;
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
    ConfirmBuyDialogFragment target = this.target;
    // Clearing target first makes any later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvBuyPassDesc = null;
    target.rlBuyBtn = null;
    target.rlCancel = null;

    // Listeners are detached so the views stop calling onViewClicked on a fragment whose fields
    // are now null.
    rlBuyBtnView.setOnClickListener(null);
    rlBuyBtnView = null;
    rlCancelView.setOnClickListener(null);
    rlCancelView = null;
  }
}
