/*
 * Binds the fragment's toolbar title and team RecyclerView from its layout into the fragment's
 * fields, and clears them on unbind. unbind may run only once: a second call throws, because
 * target is already null.
 */
package com.dalnolor.app.home.profile.myteam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class TeamListFragment_ViewBinding implements Unbinder {
  private TeamListFragment target;

  @UiThread
  public TeamListFragment_ViewBinding(TeamListFragment target, View source) {
    this.target = target;

    // Throws if either id is missing or belongs to a view of another type.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.rvTeamsDialog = Utils.findRequiredViewAsType(source, R.id.rv_teams_dialog, "field 'rvTeamsDialog'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.rvTeamsDialog = null;
  }
}
