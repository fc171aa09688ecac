/*
 * Wires an InnerQuestViewHolder to its row layout: the constructor looks up the position text,
 * badge image and name text by id and stores them in the holder's fields, then attaches a
 * debounced click listener on the row container that calls the holder's onViewClicked. unbind
 * reverses this and may run once only; a second call throws because target is already null.
 */
package com.dalnolor.app.home.leaderboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class InnerQuestAdapter$InnerQuestViewHolder_ViewBinding implements Unbinder {
  private InnerQuestAdapter.InnerQuestViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the row container later.
   */
  private View view2131231068;

  @UiThread
  public InnerQuestAdapter$InnerQuestViewHolder_ViewBinding(
      final InnerQuestAdapter.InnerQuestViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvBoardTeamPosition = Utils.findRequiredViewAsType(source, R.id.tv_board_team_position, "field 'tvBoardTeamPosition'", TextView.class);
    target.ivBoardTeamBadge = Utils.findRequiredViewAsType(source, R.id.iv_board_team_badge, "field 'ivBoardTeamBadge'", RoundedImageView.class);
    target.tvBoardTeamName = Utils.findRequiredViewAsType(source, R.id.tv_board_team_name, "field 'tvBoardTeamName'", TextView.class);
    // findRequiredView fails at once if the row container id is missing from the inflated layout.
    view = Utils.findRequiredView(source, R.id.ll_board_team_row, "method 'onViewClicked'");
    view2131231068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerQuestAdapter.InnerQuestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields are cleared, so any repeat call hits the check above.
    this.target = null;

    target.tvBoardTeamPosition = null;
    target.ivBoardTeamBadge = null;
    target.tvBoardTeamName = null;

    view2131231068.setOnClickListener(null);
    view2131231068 = null;
  }
}
