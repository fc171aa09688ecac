/*
 * Binds a leaderboard row holder. Four text and image views plus the clickable row layout are
 * looked up from the row view, six colours are resolved from resources, and a click on the row
 * calls the holder's onTeamClick. unbind clears the view fields and the click listener and can run
 * only once.
 */
package com.dalnolor.app.home.leaderboard.details;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class LeaderboardDetailAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private LeaderboardDetailAdapter.ContentViewHolder target;

  /**
   * Kept apart from the target's field so that unbind can detach the click listener even after
   * that field is nulled.
   */
  private View llBoardTeamRowView;

  @UiThread
  public LeaderboardDetailAdapter$ContentViewHolder_ViewBinding(LeaderboardDetailAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvBoardTeamPosition = Utils.findRequiredViewAsType(source, R.id.tv_board_team_position, "field 'tvBoardTeamPosition'", TextView.class);
    target.ivBoardTeamBadge = Utils.findRequiredViewAsType(source, R.id.iv_board_team_badge, "field 'ivBoardTeamBadge'", RoundedImageView.class);
    target.tvBoardTeamName = Utils.findRequiredViewAsType(source, R.id.tv_board_team_name, "field 'tvBoardTeamName'", TextView.class);
    target.tvBoardTeamScore = Utils.findRequiredViewAsType(source, R.id.tv_board_team_score, "field 'tvBoardTeamScore'", TextView.class);
    // Looked up as a plain View first because the same view serves both the field cast and the
    // click binding.
    view = Utils.findRequiredView(source, R.id.ll_board_team_row, "field 'llBoardTeamRow' and method 'onTeamClick'");
    target.llBoardTeamRow = Utils.castView(view, R.id.ll_board_team_row, "field 'llBoardTeamRow'", LinearLayout.class);
    llBoardTeamRowView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onTeamClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTeamClick();
      }
    });
    // Colours are resolved once per holder from the row's context; white_two serves the adapter
    // both as the even-row colour and as the own-team text colour.
    Context context = source.getContext();
    target.firstPlaceColor = ContextCompat.getColor(context, R.color.first_place_color);
    target.secondPlaceColor = ContextCompat.getColor(context, R.color.second_place_color);
    target.thirdPlaceColor = ContextCompat.getColor(context, R.color.third_place_color);
    target.oddPlaceColor = ContextCompat.getColor(context, R.color.odd_place_color);
    target.evenPlaceColor = ContextCompat.getColor(context, R.color.white_two);
    target.myTeamColor = ContextCompat.getColor(context, R.color.charcoal_grey);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardDetailAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBoardTeamPosition = null;
    target.ivBoardTeamBadge = null;
    target.tvBoardTeamName = null;
    target.tvBoardTeamScore = null;
    target.llBoardTeamRow = null;

    llBoardTeamRowView.setOnClickListener(null);
    llBoardTeamRowView = null;
  }
}
