/*
 * Links DiamondPaymentFragment's view fields to views in the inflated layout and sends clicks on
 * the add-card and buy rows to onViewClicked. The constructor looks each view up by id, failing if
 * a required view is missing or has the wrong type. It keeps the two clickable views so that
 * unbind can remove their listeners. unbind runs only once: it clears the target, nulls every
 * field and detaches the listeners, and a second call throws.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class DiamondPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the marker that the bindings are already cleared.
   */
  private DiamondPaymentFragment target;

  private View addCardDiamondsView;
  private View buyDiamondsButtonView;

  @UiThread
  public DiamondPaymentFragment_ViewBinding(final DiamondPaymentFragment target, View source) {
    this.target = target;

    View view;
    // Fails when the id is not found or has a different type; the description string names the
    // field in the failure message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.tvDiamondType = Utils.findRequiredViewAsType(source, R.id.tv_diamond_type, "field 'tvDiamondType'", TextView.class);
    target.ivDiamond = Utils.findRequiredViewAsType(source, R.id.iv_diamond, "field 'ivDiamond'", ImageView.class);
    target.tvPriceDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_price_diamonds, "field 'tvPriceDiamonds'", TextView.class);
    target.rvCardList = Utils.findRequiredViewAsType(source, R.id.rv_card_list_diamonds, "field 'rvCardList'", RecyclerView.class);
    target.ivAddCardDiamonds = Utils.findRequiredViewAsType(source, R.id.iv_add_card_diamonds, "field 'ivAddCardDiamonds'", ImageView.class);
    // The same view is found once and used for both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.rl_add_card_diamonds, "field 'rlAddCardDiamonds' and method 'onViewClicked'");
    target.rlAddCardDiamonds = Utils.castView(view, R.id.rl_add_card_diamonds, "field 'rlAddCardDiamonds'", RelativeLayout.class);
    addCardDiamondsView = view;
    // The debouncing listener filters out rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvBtnBuyDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_btn_buy_diamonds, "field 'tvBtnBuyDiamonds'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_buy_diamonds_btn, "field 'rlBuyDiamondsBtn' and method 'onViewClicked'");
    target.rlBuyDiamondsBtn = Utils.castView(view, R.id.rl_buy_diamonds_btn, "field 'rlBuyDiamondsBtn'", RelativeLayout.class);
    buyDiamondsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondPaymentFragment target = this.target;
    // A second unbind, or an unbind before binding, ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.tvDiamondType = null;
    target.ivDiamond = null;
    target.tvPriceDiamonds = null;
    target.rvCardList = null;
    target.ivAddCardDiamonds = null;
    target.rlAddCardDiamonds = null;
    target.tvBtnBuyDiamonds = null;
    target.rlBuyDiamondsBtn = null;
    target.scrollView = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    addCardDiamondsView.setOnClickListener(null);
    addCardDiamondsView = null;
    buyDiamondsButtonView.setOnClickListener(null);
    buyDiamondsButtonView = null;
  }
}
