/*
 * Wires the card list screen's toolbar, title, list and add-card button to the fragment's fields
 * and sends add-button taps to onViewClicked; unbind clears them all.
 */
package com.dalnolor.app.home.profile.settings.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  /**
   * Holds the add-card button so unbind can remove its listener.
   */
  private View view2131230903;

  @UiThread
  public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    // A missing view, or one of another type, fails here with the field named in the message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.rvCardList = Utils.findRequiredViewAsType(source, R.id.rv_card_list, "field 'rvCardList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fb_add_card, "field 'fbAddCard' and method 'onViewClicked'");
    target.fbAddCard = Utils.castView(view, R.id.fb_add_card, "field 'fbAddCard'", FloatingActionButton.class);
    view2131230903 = view;
    // Rapid repeat taps are dropped, so a burst of taps pushes the add-card screen only once.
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
    PaymentFragment target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a destroyed layout.
    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.rvCardList = null;
    target.fbAddCard = null;

    view2131230903.setOnClickListener(null);
    view2131230903 = null;
  }
}
