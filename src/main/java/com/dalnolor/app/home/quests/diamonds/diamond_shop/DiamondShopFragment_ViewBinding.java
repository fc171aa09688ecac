/*
 * Butter Knife binding for DiamondShopFragment. It fills the description text, the package list
 * and the diamond count from the fragment's layout. It also sends taps on the description to
 * onOrganizationDetails through a debouncing listener, so quick repeated taps do not open the
 * dialog twice. The constructor throws if any required id is missing. unbind clears the fields and
 * the listener, and throws if called twice.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class DiamondShopFragment_ViewBinding implements Unbinder {
  private DiamondShopFragment target;

  /**
   * Kept so unbind can remove the listener from the description view.
   */
  private View tvShopInfoView;

  @UiThread
  public DiamondShopFragment_ViewBinding(final DiamondShopFragment target, View source) {
    this.target = target;

    View view;
    // The description view is both a field and a click target, so it is looked up once and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.tv_shop_info, "field 'tvShopInfo' and method 'onOrganizationDetails'");
    target.tvShopInfo = Utils.castView(view, R.id.tv_shop_info, "field 'tvShopInfo'", TextView.class);
    tvShopInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOrganizationDetails();
      }
    });
    // The list and the count have no click handlers, so they are only assigned.
    target.rvShopPriceTag = Utils.findRequiredViewAsType(source, R.id.rv_shop_price_tag, "field 'rvShopPriceTag'", RecyclerView.class);
    target.tvShopDiamondAmount = Utils.findRequiredViewAsType(source, R.id.tv_shop_diamond_amount, "field 'tvShopDiamondAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiamondShopFragment target = this.target;
    // The target is nulled first; a repeated unbind therefore fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopInfo = null;
    target.rvShopPriceTag = null;
    target.tvShopDiamondAmount = null;

    tvShopInfoView.setOnClickListener(null);
    tvShopInfoView = null;
  }
}
