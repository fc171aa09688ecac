/*
 * Shows the card picker row for paying for an event pass and links each row's views to the
 * holder's fields. The constructor looks up every required view by id, assigns it to the holder,
 * and sends clicks on the row container and on the radio button to the same `onViewClicked`
 * handler. `unbind` clears those fields and listeners and may run only once per binding.
 */
package com.dalnolor.app.home.events.event_payment;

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

public class EventPaymentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventPaymentAdapter.ViewHolder target;

  /**
   * Kept so `unbind` can remove the click listener attached to the row container.
   */
  private View clRowView;

  private View rbPayView;

  @UiThread
  public EventPaymentAdapter$ViewHolder_ViewBinding(final EventPaymentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mSrlLayout = Utils.findRequiredViewAsType(source, R.id.srl_row, "field 'mSrlLayout'", SwipeRevealLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.mCardEnding = Utils.findRequiredViewAsType(source, R.id.card_ending, "field 'mCardEnding'", TextView.class);
    target.mCardExpiration = Utils.findRequiredViewAsType(source, R.id.card_expiration, "field 'mCardExpiration'", TextView.class);
    target.vBottomSeparator = Utils.findRequiredView(source, R.id.v_bottom_separator, "field 'vBottomSeparator'");
    // A required lookup throws if the id is missing from the inflated row; the description string
    // only feeds that error message.
    view = Utils.findRequiredView(source, R.id.cl_row, "field 'clRow' and method 'onViewClicked'");
    target.clRow = Utils.castView(view, R.id.cl_row, "field 'clRow'", ConstraintLayout.class);
    clRowView = view;
    // Debounced, so a burst of rapid taps triggers the handler once rather than selecting
    // repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The radio button gets its own listener so tapping it directly selects the card just as
    // tapping the row does.
    view = Utils.findRequiredView(source, R.id.rb_pay, "field 'rbSelected' and method 'onViewClicked'");
    target.rbSelected = Utils.castView(view, R.id.rb_pay, "field 'rbSelected'", RadioButton.class);
    rbPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventPaymentAdapter.ViewHolder target = this.target;
    // A second `unbind` finds `target` already null and throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlLayout = null;
    target.ivDelete = null;
    target.mCardEnding = null;
    target.mCardExpiration = null;
    target.vBottomSeparator = null;
    target.clRow = null;
    target.rbSelected = null;

    // The listener is removed before the reference is dropped so the view no longer calls back
    // into the released holder.
    clRowView.setOnClickListener(null);
    clRowView = null;
    rbPayView.setOnClickListener(null);
    rbPayView = null;
  }
}
