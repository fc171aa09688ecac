/*
 * Binds the four views of the invite screen onto the fragment's fields and clears them again on
 * unbind. Each lookup is required, so a layout missing any of these ids or holding the wrong view
 * type fails at bind time rather than later with a null field.
 */
package com.dalnolor.app.home.profile.help.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class InviteFriendsFragment_ViewBinding implements Unbinder {
  private InviteFriendsFragment target;

  @UiThread
  public InviteFriendsFragment_ViewBinding(InviteFriendsFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view cannot be cast
    // to the given class.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.tabsInvite = Utils.findRequiredViewAsType(source, R.id.tabs_invite, "field 'tabsInvite'", TabLayout.class);
    target.vpInvite = Utils.findRequiredViewAsType(source, R.id.vp_invite, "field 'vpInvite'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsFragment target = this.target;
    // Unbinding twice throws instead of silently passing, because the target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.tabsInvite = null;
    target.vpInvite = null;
  }
}
