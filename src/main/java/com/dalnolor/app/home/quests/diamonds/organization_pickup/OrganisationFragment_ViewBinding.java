/*
 * Looks up OrganisationFragment's toolbar title, organisation RecyclerView and root layout by id
 * and stores them in its fields; it binds no click handlers. unbind nulls those fields and throws
 * if the bindings were already cleared.
 */
package com.dalnolor.app.home.quests.diamonds.organization_pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class OrganisationFragment_ViewBinding implements Unbinder {
  private OrganisationFragment target;

  @UiThread
  public OrganisationFragment_ViewBinding(OrganisationFragment target, View source) {
    this.target = target;

    // The title is looked up under the toolbar_news_title id, so the fragment's layout must
    // contain a TextView with that id.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_news_title, "field 'toolbarTitle'", TextView.class);
    target.rvOrg = Utils.findRequiredViewAsType(source, R.id.rv_org, "field 'rvOrg'", RecyclerView.class);
    target.llOrgRoot = Utils.findRequiredViewAsType(source, R.id.ll_org_root, "field 'llOrgRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganisationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.rvOrg = null;
    target.llOrgRoot = null;
  }
}
