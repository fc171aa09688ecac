/*
 * Binds the outer leaderboard screen's TabLayout and ViewPager from its inflated layout into the
 * fragment's fields, and fails in the constructor if either required id is absent. unbind nulls
 * both fields and the stored target, so it may run only once; a repeat call throws
 * IllegalStateException.
 */
package com.dalnolor.app.home.leaderboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class LeaderboardOuterFragment_ViewBinding implements Unbinder {
  private LeaderboardOuterFragment target;

  @UiThread
  public LeaderboardOuterFragment_ViewBinding(LeaderboardOuterFragment target, View source) {
    this.target = target;

    target.tlLeaderboardTabs = Utils.findRequiredViewAsType(source, R.id.tl_leaderboard_tabs, "field 'tlLeaderboardTabs'", TabLayout.class);
    target.vpLeaderboard = Utils.findRequiredViewAsType(source, R.id.vp_leaderboard, "field 'vpLeaderboard'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardOuterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlLeaderboardTabs = null;
    target.vpLeaderboard = null;
  }
}
