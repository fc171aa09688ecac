/*
 * Butter Knife binding for DiamondShopDialog. It fills the dialog's view fields from the inflated
 * layout and sends clicks on the confirm and cancel texts to onViewClicked with the tapped view,
 * so the dialog can switch on its id. The constructor fails with an exception naming the field if
 * a required view id is missing. unbind reverses every assignment and listener.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class DiamondShopDialog_ViewBinding implements Unbinder {
  private DiamondShopDialog target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View tvButtonView;

  private View tvCancelView;

  @UiThread
  public DiamondShopDialog_ViewBinding(final DiamondShopDialog target, View source) {
    this.target = target;

    View view;
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvMessageDiamond = Utils.findRequiredViewAsType(source, R.id.tv_message_diamond, "field 'tvMessageDiamond'", TextView.class);
    // The view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButtonView = view;
    // A debouncing listener ignores taps that follow too quickly after an accepted one, so a
    // double tap does not call onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    DiamondShopDialog target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.ivImage = null;
    target.tvMessageDiamond = null;
    target.tvButton = null;
    target.tvCancel = null;

    // Removing the listeners stops them from holding the dialog after its views are released.
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
