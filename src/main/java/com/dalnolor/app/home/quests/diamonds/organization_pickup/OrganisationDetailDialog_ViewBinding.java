/*
 * Wires OrganisationDetailDialog's views to its fields and its click handler. The logo, title and
 * description are only looked up, while the URL text and the close button also get debouncing
 * listeners that call onViewClicked. unbind nulls the four fields, detaches both listeners, and
 * throws if the bindings were already cleared.
 */
package com.dalnolor.app.home.quests.diamonds.organization_pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class OrganisationDetailDialog_ViewBinding implements Unbinder {
  private OrganisationDetailDialog target;

  private View tvOrgDetailUrlClickView;

  /**
   * The close button has no field on the dialog, so this reference is the only handle unbind has
   * for detaching its listener.
   */
  private View btnClickView;

  @UiThread
  public OrganisationDetailDialog_ViewBinding(final OrganisationDetailDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast together, and fails with the quoted
    // description if the id is missing or the view's type does not match.
    target.ivOrgDetailLogo = Utils.findRequiredViewAsType(source, R.id.iv_org_detail_logo, "field 'ivOrgDetailLogo'", RoundedImageView.class);
    target.tvOrgDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_org_detail_title, "field 'tvOrgDetailTitle'", TextView.class);
    target.tvOrgDetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_org_detail_desc, "field 'tvOrgDetailDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_org_detail_url, "field 'tvOrgDetailUrl' and method 'onViewClicked'");
    target.tvOrgDetailUrl = Utils.castView(view, R.id.tv_org_detail_url, "field 'tvOrgDetailUrl'", TextView.class);
    tvOrgDetailUrlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is attached here. The description names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.rl_org_detail_btn, "method 'onViewClicked'");
    btnClickView = view;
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
    OrganisationDetailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOrgDetailLogo = null;
    target.tvOrgDetailTitle = null;
    target.tvOrgDetailDesc = null;
    target.tvOrgDetailUrl = null;

    tvOrgDetailUrlClickView.setOnClickListener(null);
    tvOrgDetailUrlClickView = null;
    btnClickView.setOnClickListener(null);
    btnClickView = null;
  }
}
