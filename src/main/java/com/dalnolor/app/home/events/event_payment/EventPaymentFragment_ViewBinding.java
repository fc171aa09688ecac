/*
 * Connects an EventPaymentFragment to its inflated layout. The constructor finds each required
 * view by id and stores it in the fragment's fields. Clicks on the add-card row, the buy button
 * and the promo code view all go to the fragment's single onViewClicked, which has to tell them
 * apart by view id. Those three clicked views are also kept here so that unbind can detach their
 * listeners. unbind clears every field it set and can run only once.
 */
package com.dalnolor.app.home.events.event_payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class EventPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and null marks the binding as already released.
   */
  private EventPaymentFragment target;

  private View rlAddCardView;

  private View rlBuyBtnView;

  private View promoCodeView;

  @UiThread
  public EventPaymentFragment_ViewBinding(final EventPaymentFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.tvPassType = Utils.findRequiredViewAsType(source, R.id.tv_pass_type, "field 'tvPassType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rvCardList = Utils.findRequiredViewAsType(source, R.id.rv_card_list, "field 'rvCardList'", RecyclerView.class);
    // The view is first looked up as a plain View so the same reference can hold the click
    // listener, then cast to TextView for the fragment field. A missing or differently typed view
    // throws here.
    view = Utils.findRequiredView(source, R.id.rl_add_card, "field 'rlAddCard' and method 'onViewClicked'");
    target.rlAddCard = Utils.castView(view, R.id.rl_add_card, "field 'rlAddCard'", TextView.class);
    rlAddCardView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_buy_btn, "field 'rlBuyBtn' and method 'onViewClicked'");
    target.rlBuyBtn = Utils.castView(view, R.id.rl_buy_btn, "field 'rlBuyBtn'", RelativeLayout.class);
    rlBuyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBtnBuy = Utils.findRequiredViewAsType(source, R.id.tv_btn_buy, "field 'tvBtnBuy'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    // The promo code view has no field on the fragment and is kept here only for its click
    // listener.
    view = Utils.findRequiredView(source, R.id.promo_code, "method 'onViewClicked'");
    promoCodeView = view;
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
    EventPaymentFragment target = this.target;
    // A second call fails fast instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.tvPassType = null;
    target.tvPrice = null;
    target.rvCardList = null;
    target.rlAddCard = null;
    target.rlBuyBtn = null;
    target.tvBtnBuy = null;
    target.mScrollView = null;

    // Removing the listeners stops these views from referencing the fragment through them.
    rlAddCardView.setOnClickListener(null);
    rlAddCardView = null;
    rlBuyBtnView.setOnClickListener(null);
    rlBuyBtnView = null;
    promoCodeView.setOnClickListener(null);
    promoCodeView = null;
  }
}
