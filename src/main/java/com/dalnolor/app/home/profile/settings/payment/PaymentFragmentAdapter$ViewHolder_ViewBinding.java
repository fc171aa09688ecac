/*
 * Connects a card row's views to the holder's fields and sends taps on the row body and on its
 * delete icon to the holder's single onViewClicked handler, which tells them apart by view id.
 * unbind reverses this, clearing the fields and both listeners.
 */
package com.dalnolor.app.home.profile.settings.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.dalnolor.app.R;

public class PaymentFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaymentFragmentAdapter.ViewHolder target;

  /**
   * Kept so unbind can clear the row body's click listener.
   */
  private View view2131230824;

  /**
   * Kept so unbind can clear the delete icon's click listener.
   */
  private View view2131230977;

  @UiThread
  public PaymentFragmentAdapter$ViewHolder_ViewBinding(final PaymentFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails at once, naming the field, when the layout lacks the id or the view has
    // another type.
    target.mSrlLayout = Utils.findRequiredViewAsType(source, R.id.srl_row, "field 'mSrlLayout'", SwipeRevealLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view2131230977 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so one quick double tap cannot fire a delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mCardEnding = Utils.findRequiredViewAsType(source, R.id.card_ending, "field 'mCardEnding'", TextView.class);
    target.mCardExpiration = Utils.findRequiredViewAsType(source, R.id.card_expiration, "field 'mCardExpiration'", TextView.class);
    target.vBottomSeparator = Utils.findRequiredView(source, R.id.v_bottom_separator, "field 'vBottomSeparator'");
    view = Utils.findRequiredView(source, R.id.cl_row, "field 'clRow' and method 'onViewClicked'");
    target.clRow = Utils.castView(view, R.id.cl_row, "field 'clRow'", ConstraintLayout.class);
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentFragmentAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlLayout = null;
    target.ivDelete = null;
    target.mCardEnding = null;
    target.mCardExpiration = null;
    target.vBottomSeparator = null;
    target.clRow = null;

    // Listeners are cleared so the views no longer reach this holder through the anonymous
    // classes.
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
  }
}
