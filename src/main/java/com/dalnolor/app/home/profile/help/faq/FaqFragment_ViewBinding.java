/*
 * Assigns FaqFragment's toolbar title, toolbar and list fields from the inflated layout, and
 * clears them on unbind. No listeners are set here, so unbinding only nulls fields, and a second
 * unbind throws.
 */
package com.dalnolor.app.home.profile.help.faq;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class FaqFragment_ViewBinding implements Unbinder {
  private FaqFragment target;

  @UiThread
  public FaqFragment_ViewBinding(FaqFragment target, View source) {
    this.target = target;

    // Each view must exist with the stated type; the quoted string names the field in the failure
    // message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.rlFaqList = Utils.findRequiredViewAsType(source, R.id.rl_faq_list, "field 'rlFaqList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.rlFaqList = null;
  }
}
