/*
 * Wires a LeaderboardViewHolder to its event row layout. The constructor finds each required view
 * by id and stores it in the matching holder field. It then installs three listeners: debounced
 * clicks on the show-more text and on the quest-details text, both sent to the holder's single
 * onViewClicked(View), and a raw touch listener on the row root sent to onTouch, whose return
 * value decides whether the event is consumed. unbind clears every field and listener and throws
 * if it is called a second time.
 */
package com.dalnolor.app.home.leaderboard;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class LeaderboardAdapter$LeaderboardViewHolder_ViewBinding implements Unbinder {
  private LeaderboardAdapter.LeaderboardViewHolder target;

  /**
   * Each of these three fields keeps a view that received a listener, so unbind can remove it;
   * they pair with show-more, quest-details and the row root, in that order.
   */
  private View view2131231469;

  private View view2131231467;

  private View view2131231079;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public LeaderboardAdapter$LeaderboardViewHolder_ViewBinding(
      final LeaderboardAdapter.LeaderboardViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivLeaderboardEventLogo = Utils.findRequiredViewAsType(source, R.id.iv_leaderboard_image, "field 'ivLeaderboardEventLogo'", RoundedImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_leaderboard_image, "field 'progressBar'", ProgressBar.class);
    target.pbQuestLoading = Utils.findRequiredViewAsType(source, R.id.pb_quest_loading, "field 'pbQuestLoading'", ProgressBar.class);
    target.tvQuestLoading = Utils.findRequiredViewAsType(source, R.id.tv_quest_loading, "field 'tvQuestLoading'", TextView.class);
    target.tvLeaderboardEventName = Utils.findRequiredViewAsType(source, R.id.tv_leaderboard_event_name, "field 'tvLeaderboardEventName'", TextView.class);
    target.tvLeaderboardEventDuration = Utils.findRequiredViewAsType(source, R.id.tv_leaderboard_event_duration, "field 'tvLeaderboardEventDuration'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_quest_bord, "field 'expandableLayout'", ExpandableLayout.class);
    target.rvQuest = Utils.findRequiredViewAsType(source, R.id.rv_board_quest, "field 'rvQuest'", RecyclerView.class);
    // One lookup serves both the getTvLeaderboardEventShowMore field and the click handler;
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_leaderboard_event_show_more, "field 'getTvLeaderboardEventShowMore' and method 'onViewClicked'");
    target.getTvLeaderboardEventShowMore = Utils.castView(view, R.id.tv_leaderboard_event_show_more, "field 'getTvLeaderboardEventShowMore'", TextView.class);
    view2131231469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can tell the two texts apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_leaderboard_event_quest, "field 'tvLeaderboardEventQuest' and method 'onViewClicked'");
    target.tvLeaderboardEventQuest = Utils.castView(view, R.id.tv_leaderboard_event_quest, "field 'tvLeaderboardEventQuest'", TextView.class);
    view2131231467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leaderboard_root, "method 'onTouch'");
    view2131231079 = view;
    // Not debounced: every down, up and cancel event reaches onTouch, which drives the press
    // animation and raises the click itself.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardAdapter.LeaderboardViewHolder target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeaderboardEventLogo = null;
    target.progressBar = null;
    target.pbQuestLoading = null;
    target.tvQuestLoading = null;
    target.tvLeaderboardEventName = null;
    target.tvLeaderboardEventDuration = null;
    target.expandableLayout = null;
    target.rvQuest = null;
    target.getTvLeaderboardEventShowMore = null;
    target.tvLeaderboardEventQuest = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released holder.
    view2131231469.setOnClickListener(null);
    view2131231469 = null;
    view2131231467.setOnClickListener(null);
    view2131231467 = null;
    view2131231079.setOnTouchListener(null);
    view2131231079 = null;
  }
}
