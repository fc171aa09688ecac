/*
 * Butter Knife binding for one price row in the shop list. It fills the holder's price and info
 * texts and its clickable container from the row view. A tap on the container calls the holder's
 * no-argument onViewClicked, which works out the tapped package from its own adapter position.
 * unbind clears the fields and the listener.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class DiamondShopFragment$PriceTagAdapter$PriceTagHolder_ViewBinding implements Unbinder {
  private DiamondShopFragment.PriceTagAdapter.PriceTagHolder target;

  /**
   * Holds the container view so unbind can remove its click listener.
   */
  private View clShopBtn1View;

  @UiThread
  public DiamondShopFragment$PriceTagAdapter$PriceTagHolder_ViewBinding(final DiamondShopFragment.PriceTagAdapter.PriceTagHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvBtnDiamondPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_btn_diamond_price_1, "field 'tvBtnDiamondPrice1'", TextView.class);
    target.tvBtnDiamondInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_btn_diamond_info_1, "field 'tvBtnDiamondInfo1'", TextView.class);
    // This view is required; if the row layout lacks it, construction throws with the field and
    // method named in the message.
    view = Utils.findRequiredView(source, R.id.cl_shop_btn1, "field 'clShopBtn1' and method 'onViewClicked'");
    target.clShopBtn1 = Utils.castView(view, R.id.cl_shop_btn1, "field 'clShopBtn1'", ConstraintLayout.class);
    clShopBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // No view is passed, because the holder finds its item by adapter position.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondShopFragment.PriceTagAdapter.PriceTagHolder target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBtnDiamondPrice1 = null;
    target.tvBtnDiamondInfo1 = null;
    target.clShopBtn1 = null;

    clShopBtn1View.setOnClickListener(null);
    clShopBtn1View = null;
  }
}
