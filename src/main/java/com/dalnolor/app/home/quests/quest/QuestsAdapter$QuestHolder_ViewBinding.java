package com.dalnolor.app.home.quests.quest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

/**
 * Binds the quest row views by id and routes row clicks to onViewClicked.
 */
public class QuestsAdapter$QuestHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private QuestsAdapter.QuestHolder target;

  private View rowView;

  @UiThread
  public QuestsAdapter$QuestHolder_ViewBinding(final QuestsAdapter.QuestHolder target, View source) {
    this.target = target;

    target.tvBoardTeamPosition = Utils.findRequiredViewAsType(source, R.id.tv_board_team_position, "field 'tvBoardTeamPosition'", TextView.class);
    target.ivBoardTeamBadge = Utils.findRequiredViewAsType(source, R.id.iv_board_team_badge, "field 'ivBoardTeamBadge'", RoundedImageView.class);
    target.tvBoardTeamName = Utils.findRequiredViewAsType(source, R.id.tv_board_team_name, "field 'tvBoardTeamName'", TextView.class);
    // The whole row takes the click. onViewClicked gets no view and finds its quest through the
    // holder's adapter position.
    rowView = Utils.findRequiredView(source, R.id.ll_board_team_row, "method 'onViewClicked'");
    rowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestsAdapter.QuestHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBoardTeamPosition = null;
    target.ivBoardTeamBadge = null;
    target.tvBoardTeamName = null;

    // Clearing the listener stops a recycled or detached row from calling into this holder after
    // unbind.
    rowView.setOnClickListener(null);
    rowView = null;
  }
}
