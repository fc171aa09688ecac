/*
 * Connects a MemberViewHolder to its row layout. The constructor looks up each required view by id
 * and casts it into the holder's fields. The promote icon, delete icon and row root each get a
 * click listener that forwards to the holder's onViewClicked. The three clickable views are also
 * kept here so unbind can detach their listeners after nulling the holder's fields, and unbind may
 * run only once per binding.
 */
package com.dalnolor.app.home.profile.myteam.leader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class MyTeamLeaderAdapter$MemberViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks this binding as already cleared.
   */
  private MyTeamLeaderAdapter.MemberViewHolder target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View promoteView;

  private View deleteView;

  private View rowRootView;

  @UiThread
  public MyTeamLeaderAdapter$MemberViewHolder_ViewBinding(
      final MyTeamLeaderAdapter.MemberViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and it names the quoted field in the message.
    target.ivMyteamRowAvatar = Utils.findRequiredViewAsType(source, R.id.iv_myteam_row_avatar, "field 'ivMyteamRowAvatar'", RoundedImageView.class);
    target.tvMyteamRowName = Utils.findRequiredViewAsType(source, R.id.tv_myteam_row_name, "field 'tvMyteamRowName'", TextView.class);
    target.tvMyteamRowPosition = Utils.findRequiredViewAsType(source, R.id.tv_myteam_row_position, "field 'tvMyteamRowPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_myteam_row_promote, "field 'ivMyteamRowPromote' and method 'onViewClicked'");
    target.ivMyteamRowPromote = Utils.castView(view, R.id.iv_myteam_row_promote, "field 'ivMyteamRowPromote'", ImageView.class);
    promoteView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap reaches
    // onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_myteam_row_delete, "field 'ivMyteamRowDelete' and method 'onViewClicked'");
    target.ivMyteamRowDelete = Utils.castView(view, R.id.iv_myteam_row_delete, "field 'ivMyteamRowDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.srlMyteamRow = Utils.findRequiredViewAsType(source, R.id.srl_myteam_leader_row, "field 'srlMyteamRow'", SwipeRevealLayout.class);
    // The row root has no field in the holder; it is bound only for its click, which onViewClicked
    // uses to toggle the swipe layout.
    view = Utils.findRequiredView(source, R.id.cl_row_root, "method 'onViewClicked'");
    rowRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeamLeaderAdapter.MemberViewHolder target = this.target;
    // A second call finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMyteamRowAvatar = null;
    target.tvMyteamRowName = null;
    target.tvMyteamRowPosition = null;
    target.ivMyteamRowPromote = null;
    target.ivMyteamRowDelete = null;
    target.srlMyteamRow = null;

    // Removing the listeners drops the anonymous listeners' references to the old target holder.
    promoteView.setOnClickListener(null);
    promoteView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    rowRootView.setOnClickListener(null);
    rowRootView = null;
  }
}
