/*
 * Assigns the fragment's list, toolbar title and empty-card views from its layout by id, and
 * unbind() nulls those fields. A second unbind call throws, because the target reference is
 * cleared on the first call.
 */
package com.dalnolor.app.home.deals;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class DealsFragment_ViewBinding implements Unbinder {
  private DealsFragment target;

  @UiThread
  public DealsFragment_ViewBinding(DealsFragment target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the layout lacks the id or the view has another type.
    target.rvDealsList = Utils.findRequiredViewAsType(source, R.id.rv_deals_list, "field 'rvDealsList'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_news_title, "field 'toolbarTitle'", TextView.class);
    target.clEmptyCard = Utils.findRequiredViewAsType(source, R.id.cl_empty_card, "field 'clEmptyCard'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDealsList = null;
    target.toolbarTitle = null;
    target.clEmptyCard = null;
  }
}
