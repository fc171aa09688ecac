/*
 * Wires a LeaderboardFragment's list view and empty-state card out of an inflated layout into its
 * fields, and nulls them again on unbind. Both lookups are required, so a layout missing either id
 * fails in the constructor. unbind works only once, because the cleared target makes a second call
 * throw.
 */
package com.dalnolor.app.home.leaderboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class LeaderboardFragment_ViewBinding implements Unbinder {
  private LeaderboardFragment target;

  @UiThread
  public LeaderboardFragment_ViewBinding(LeaderboardFragment target, View source) {
    this.target = target;

    target.rvLeaderboard = Utils.findRequiredViewAsType(source, R.id.rv_leaderboard, "field 'rvLeaderboard'", RecyclerView.class);
    target.clEmptyCard = Utils.findRequiredViewAsType(source, R.id.cl_empty_card, "field 'clEmptyCard'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLeaderboard = null;
    target.clEmptyCard = null;
  }
}
