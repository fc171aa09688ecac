/*
 * Binds the deal row's views into the fields of a DealsAdapter.DealViewHolder and routes clicks on
 * the details toggle and the activate button to the holder's onViewClicked. The constructor finds
 * each view by id in the row and assigns it, and unbind() later nulls those fields and removes
 * both click listeners. The two clickable views are also kept here so unbind can reach them after
 * the holder's fields are cleared.
 */
package com.dalnolor.app.home.deals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class DealsAdapter$DealViewHolder_ViewBinding implements Unbinder {
  private DealsAdapter.DealViewHolder target;

  /**
   * Held separately from the holder field so unbind can still detach its listener.
   */
  private View viewSeeDetailsExpColl;

  private View viewActivateDealBtn;

  @UiThread
  public DealsAdapter$DealViewHolder_ViewBinding(final DealsAdapter.DealViewHolder target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws when the id is missing from the row or the view
    // has a different type, so a layout change fails here at bind time, not later.
    target.ivDealSponsorLogo = Utils.findRequiredViewAsType(source, R.id.iv_deal_sponsor_logo, "field 'ivDealSponsorLogo'", RoundedImageView.class);
    target.tvDealSponsorName = Utils.findRequiredViewAsType(source, R.id.tv_deal_sponsor_name, "field 'tvDealSponsorName'", TextView.class);
    target.ivDealImage = Utils.findRequiredViewAsType(source, R.id.iv_deal_image, "field 'ivDealImage'", RoundedImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_deal_image, "field 'progressBar'", ProgressBar.class);
    target.tvDealTitle = Utils.findRequiredViewAsType(source, R.id.tv_deal_title, "field 'tvDealTitle'", TextView.class);
    target.tvDealCounter = Utils.findRequiredViewAsType(source, R.id.tv_deal_counter, "field 'tvDealCounter'", TextView.class);
    target.tvDealDesc = Utils.findRequiredViewAsType(source, R.id.tv_deal_desc, "field 'tvDealDesc'", TextView.class);
    // The view is looked up once and then cast, because the same view is both a bound field and a
    // click target. The description string names both so an error message points to either use.
    view = Utils.findRequiredView(source, R.id.tv_see_details_exp_coll, "field 'tvSeeDetailsExpColl' and method 'onViewClicked'");
    target.tvSeeDetailsExpColl = Utils.castView(view, R.id.tv_see_details_exp_coll, "field 'tvSeeDetailsExpColl'", TextView.class);
    viewSeeDetailsExpColl = view;
    // ButterKnife's debouncing listener drops a second click that arrives within the same frame.
    // Both listeners call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_deal_layout, "field 'expandableLayout'", ExpandableLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_activate_deal_btn, "field 'tvActivateDealBtn' and method 'onViewClicked'");
    target.tvActivateDealBtn = Utils.castView(view, R.id.tv_activate_deal_btn, "field 'tvActivateDealBtn'", TextView.class);
    viewActivateDealBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsAdapter.DealViewHolder target = this.target;
    // A second unbind call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDealSponsorLogo = null;
    target.tvDealSponsorName = null;
    target.ivDealImage = null;
    target.progressBar = null;
    target.tvDealTitle = null;
    target.tvDealCounter = null;
    target.tvDealDesc = null;
    target.tvSeeDetailsExpColl = null;
    target.expandableLayout = null;
    target.tvActivateDealBtn = null;

    // Removing the listeners releases the anonymous classes that capture the holder.
    viewSeeDetailsExpColl.setOnClickListener(null);
    viewSeeDetailsExpColl = null;
    viewActivateDealBtn.setOnClickListener(null);
    viewActivateDealBtn = null;
  }
}
