/*
 * Wires the dialog's two buttons to DealDialogFragment.onViewClicked: the constructor finds each
 * required view by id and attaches a debouncing click listener that forwards the clicked view, and
 * unbind removes those listeners and clears every reference. unbind can run only once; a second
 * call throws.
 */
package com.dalnolor.app.home.deals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class DealDialogFragment_ViewBinding implements Unbinder {
  private DealDialogFragment target;

  private View rlBtnDealNoView;
  private View rlBtnDealYesView;

  @UiThread
  public DealDialogFragment_ViewBinding(final DealDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string is used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.rl_btn_deal_no, "method 'onViewClicked'");
    rlBtnDealNoView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on yes does not report
    // the deal twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_btn_deal_yes, "method 'onViewClicked'");
    rlBtnDealYesView = view;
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
    // target is cleared first and serves as the marker that bindings were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlBtnDealNoView.setOnClickListener(null);
    rlBtnDealNoView = null;
    rlBtnDealYesView.setOnClickListener(null);
    rlBtnDealYesView = null;
  }
}
