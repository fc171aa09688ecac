/*
 * Connects a CouponDialogFragment to its inflated dialog layout. The constructor finds each
 * required view by id, type-checks it and assigns it to the fragment's fields. It also wires the
 * check, cancel and accept buttons to the fragment's single onViewClicked, which switches on the
 * view id. Those buttons have no fields on the fragment, so they are kept here for unbind to
 * detach their listeners. unbind can run only once, and it clears every field it set.
 */
package com.dalnolor.app.home.events.event_payment.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class CouponDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats null as already unbound.
   */
  private CouponDialogFragment target;

  private View checkBtnView;

  private View cancelBtnView;

  private View acceptBtnView;

  @UiThread
  public CouponDialogFragment_ViewBinding(final CouponDialogFragment target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout, or of another type, throws here, and the message names the
    // field.
    target.root = Utils.findRequiredViewAsType(source, R.id.root_coupon_dialog, "field 'root'", ConstraintLayout.class);
    target.groupCheck = Utils.findRequiredViewAsType(source, R.id.group_check, "field 'groupCheck'", Group.class);
    target.groupValid = Utils.findRequiredViewAsType(source, R.id.group_valid, "field 'groupValid'", Group.class);
    target.tietCoupon = Utils.findRequiredViewAsType(source, R.id.tiet_coupon, "field 'tietCoupon'", TextInputEditText.class);
    target.tilCoupon = Utils.findRequiredViewAsType(source, R.id.til_coupon, "field 'tilCoupon'", TextInputLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.newPriceLabel = Utils.findRequiredViewAsType(source, R.id.new_price_label, "field 'newPriceLabel'", TextView.class);
    target.newPriceValue = Utils.findRequiredViewAsType(source, R.id.new_price_value, "field 'newPriceValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onViewClicked'");
    checkBtnView = view;
    // Debouncing drops a click that follows another before the main thread re-enables the
    // listener, so a double tap on check starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onViewClicked'");
    acceptBtnView = view;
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
    CouponDialogFragment target = this.target;
    // Guards against a second unbind; the fragment calls unbind from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.groupCheck = null;
    target.groupValid = null;
    target.tietCoupon = null;
    target.tilCoupon = null;
    target.progress = null;
    target.newPriceLabel = null;
    target.newPriceValue = null;

    // Removing the listeners stops the buttons from referencing the fragment.
    checkBtnView.setOnClickListener(null);
    checkBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    acceptBtnView.setOnClickListener(null);
    acceptBtnView = null;
  }
}
