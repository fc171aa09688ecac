/*
 * Binds one card row of the diamond payment list to its ViewHolder. The constructor stores the
 * swipe layout, delete icon, card texts, separator, row container and radio button in the holder's
 * fields. It also makes taps on the row or on the radio button call the holder's onViewClicked.
 * unbind clears the fields and both listeners, and may run only once.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.dalnolor.app.R;

public class DiamondPaymentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiamondPaymentAdapter.ViewHolder target;

  /**
   * The row and radio button views are kept so unbind can detach their listeners.
   */
  private View viewRow;

  private View viewPay;

  @UiThread
  public DiamondPaymentAdapter$ViewHolder_ViewBinding(final DiamondPaymentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mSrlLayout = Utils.findRequiredViewAsType(source, R.id.srl_row, "field 'mSrlLayout'", SwipeRevealLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.mCardEnding = Utils.findRequiredViewAsType(source, R.id.card_ending, "field 'mCardEnding'", TextView.class);
    target.mCardExpiration = Utils.findRequiredViewAsType(source, R.id.card_expiration, "field 'mCardExpiration'", TextView.class);
    // The separator is stored as a plain View, so only its presence is checked, not its type.
    target.vBottomSeparator = Utils.findRequiredView(source, R.id.v_bottom_separator, "field 'vBottomSeparator'");
    // The row is looked up once, then cast into clRow, remembered and given a listener.
    view = Utils.findRequiredView(source, R.id.cl_row, "field 'clRow' and method 'onViewClicked'");
    target.clRow = Utils.castView(view, R.id.cl_row, "field 'clRow'", ConstraintLayout.class);
    viewRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on; the holder works out which card was tapped from its
        // adapter position.
        target.onViewClicked();
      }
    });
    // The radio button triggers the same handler as the row, so tapping either one selects the
    // card.
    view = Utils.findRequiredView(source, R.id.rb_pay, "field 'rbSelected' and method 'onViewClicked'");
    target.rbSelected = Utils.castView(view, R.id.rb_pay, "field 'rbSelected'", RadioButton.class);
    viewPay = view;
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
    DiamondPaymentAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlLayout = null;
    target.ivDelete = null;
    target.mCardEnding = null;
    target.mCardExpiration = null;
    target.vBottomSeparator = null;
    target.clRow = null;
    target.rbSelected = null;

    viewRow.setOnClickListener(null);
    viewRow = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
