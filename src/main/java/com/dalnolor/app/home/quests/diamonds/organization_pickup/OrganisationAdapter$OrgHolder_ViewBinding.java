/*
 * Connects an OrgHolder's four row views to its fields and routes taps on each of them to the
 * holder's single onViewClicked handler. The constructor looks up each view by id in the row's
 * root view, casts it to the field's type and installs a debouncing click listener. unbind
 * reverses all of this. It may run only once, because a second call finds target null and throws.
 */
package com.dalnolor.app.home.quests.diamonds.organization_pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.SquareLinearLayout;

public class OrganisationAdapter$OrgHolder_ViewBinding implements Unbinder {
  private OrganisationAdapter.OrgHolder target;

  /**
   * Each ...ClickView field keeps the view that received a listener, so unbind can still detach
   * that listener after the holder's fields are nulled.
   */
  private View ivOrgRowDetailsClickView;

  private View ivOrgRowLogoClickView;

  private View tvOrgRowNameClickView;

  private View sllOrgRowRootClickView;

  @UiThread
  public OrganisationAdapter$OrgHolder_ViewBinding(OrganisationAdapter.OrgHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names when the layout lacks this id,
    // so a renamed id shows up at bind time rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.iv_org_row_details, "field 'ivOrgRowDetails' and method 'onViewClicked'");
    target.ivOrgRowDetails = Utils.castView(view, R.id.iv_org_row_details, "field 'ivOrgRowDetails'", ImageView.class);
    ivOrgRowDetailsClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been posted
    // back, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_org_row_logo, "field 'ivOrgRowLogo' and method 'onViewClicked'");
    target.ivOrgRowLogo = Utils.castView(view, R.id.iv_org_row_logo, "field 'ivOrgRowLogo'", RoundedImageView.class);
    ivOrgRowLogoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_org_row_name, "field 'tvOrgRowName' and method 'onViewClicked'");
    target.tvOrgRowName = Utils.castView(view, R.id.tv_org_row_name, "field 'tvOrgRowName'", TextView.class);
    tvOrgRowNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sll_org_row_root, "field 'sllOrgRowRoot' and method 'onViewClicked'");
    target.sllOrgRowRoot = Utils.castView(view, R.id.sll_org_row_root, "field 'sllOrgRowRoot'", SquareLinearLayout.class);
    sllOrgRowRootClickView = view;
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
    OrganisationAdapter.OrgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the teardown makes any later unbind call fail the check
    // above.
    this.target = null;

    target.ivOrgRowDetails = null;
    target.ivOrgRowLogo = null;
    target.tvOrgRowName = null;
    target.sllOrgRowRoot = null;

    ivOrgRowDetailsClickView.setOnClickListener(null);
    ivOrgRowDetailsClickView = null;
    ivOrgRowLogoClickView.setOnClickListener(null);
    ivOrgRowLogoClickView = null;
    tvOrgRowNameClickView.setOnClickListener(null);
    tvOrgRowNameClickView = null;
    sllOrgRowRootClickView.setOnClickListener(null);
    sllOrgRowRootClickView = null;
  }
}
