/*
 * Connects MyTeamLeaderFragment's fields to the views in an inflated layout. The constructor finds
 * each view by id, casts it to the field's type and assigns it to the fragment. It also sends
 * clicks on four views to target.onViewClicked through debouncing listeners. unbind clears every
 * field and removes those listeners, and it can run only once per binding.
 */
package com.dalnolor.app.home.profile.myteam.leader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class MyTeamLeaderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it as its one-shot guard.
   */
  private MyTeamLeaderFragment target;

  /**
   * This and the next three fields hold the clickable views only so unbind can remove their
   * listeners after the fragment's fields are cleared.
   */
  private View updateTeamPhotoView;

  private View inviteView;

  private View editCloseView;

  private View saveView;

  @UiThread
  public MyTeamLeaderFragment_ViewBinding(final MyTeamLeaderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from source or the view has another type;
    // the quoted text names the field in that failure message.
    target.ablNewsList = Utils.findRequiredViewAsType(source, R.id.abl_news_list, "field 'ablNewsList'", AppBarLayout.class);
    target.ivTeamLogo = Utils.findRequiredViewAsType(source, R.id.iv_team_logo, "field 'ivTeamLogo'", RoundedImageView.class);
    target.pbTeamleaderImage = Utils.findRequiredViewAsType(source, R.id.pb_teamleader_image, "field 'pbTeamleaderImage'", ProgressBar.class);
    // The view is looked up once and then cast, because the same object is both stored on the
    // fragment and given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_update_team_photo, "field 'ivUpdateTeamPhoto' and method 'onViewClicked'");
    target.ivUpdateTeamPhoto = Utils.castView(view, R.id.iv_update_team_photo, "field 'ivUpdateTeamPhoto'", ImageView.class);
    updateTeamPhotoView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted on the main
    // thread, so a quick double tap calls onViewClicked once. All four clickable views share
    // onViewClicked, which receives the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvUpdateTeamPhoto = Utils.findRequiredViewAsType(source, R.id.tv_update_team_photo, "field 'tvUpdateTeamPhoto'", TextView.class);
    target.tvTeamLeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_team_leader_title, "field 'tvTeamLeaderTitle'", TextView.class);
    target.clMyTeamLeaderAvatar = Utils.findRequiredViewAsType(source, R.id.cl_my_team_leader_avatar, "field 'clMyTeamLeaderAvatar'", ConstraintLayout.class);
    target.tietTeamName = Utils.findRequiredViewAsType(source, R.id.tiet_team_name, "field 'tietTeamName'", TextInputEditText.class);
    target.tilTeamName = Utils.findRequiredViewAsType(source, R.id.til_team_name, "field 'tilTeamName'", TextInputLayout.class);
    target.tvMyteamLeaderMyteam = Utils.findRequiredViewAsType(source, R.id.tv_myteam_leader_myteam, "field 'tvMyteamLeaderMyteam'", TextView.class);
    target.flMyTeamLeaderHeader = Utils.findRequiredViewAsType(source, R.id.fl_my_team_leader_header, "field 'flMyTeamLeaderHeader'", FrameLayout.class);
    target.rvMyTeamLeader = Utils.findRequiredViewAsType(source, R.id.rv_my_team_leader, "field 'rvMyTeamLeader'", RecyclerView.class);
    target.tietMyTeamLeaderInvite = Utils.findRequiredViewAsType(source, R.id.tiet_my_team_leader_invite, "field 'tietMyTeamLeaderInvite'", TextInputEditText.class);
    target.tilMyteamInvitation = Utils.findRequiredViewAsType(source, R.id.til_myteam_invitation, "field 'tilMyteamInvitation'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_myteam_leader_invite, "field 'tvMyteamLeaderInvite' and method 'onViewClicked'");
    target.tvMyteamLeaderInvite = Utils.castView(view, R.id.tv_myteam_leader_invite, "field 'tvMyteamLeaderInvite'", TextView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
    target.nswRoot = Utils.findRequiredViewAsType(source, R.id.nsw_root, "field 'nswRoot'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.fab_edit_close, "field 'fabEditClose' and method 'onViewClicked'");
    target.fabEditClose = Utils.castView(view, R.id.fab_edit_close, "field 'fabEditClose'", FloatingActionButton.class);
    editCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_save, "field 'fabSave' and method 'onViewClicked'");
    target.fabSave = Utils.castView(view, R.id.fab_save, "field 'fabSave'", FloatingActionButton.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.clNewsListContainer = Utils.findRequiredViewAsType(source, R.id.cl_news_list_container, "field 'clNewsListContainer'", CoordinatorLayout.class);
    // The list order is left small, left big, right big, right small, so code that indexes
    // starViews depends on this order.
    target.starViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_team_leader_starleft_small, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_team_leader_starleft_big, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_team_leader_staright_big, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_team_leader_staright_small, "field 'starViews'", ImageView.class));
  }

  /**
   * Subclasses overriding unbind must call this version, or the fragment keeps its view references
   * and listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyTeamLeaderFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a layout that is being torn
    // down; any later access to them throws a NullPointerException.
    target.ablNewsList = null;
    target.ivTeamLogo = null;
    target.pbTeamleaderImage = null;
    target.ivUpdateTeamPhoto = null;
    target.tvUpdateTeamPhoto = null;
    target.tvTeamLeaderTitle = null;
    target.clMyTeamLeaderAvatar = null;
    target.tietTeamName = null;
    target.tilTeamName = null;
    target.tvMyteamLeaderMyteam = null;
    target.flMyTeamLeaderHeader = null;
    target.rvMyTeamLeader = null;
    target.tietMyTeamLeaderInvite = null;
    target.tilMyteamInvitation = null;
    target.tvMyteamLeaderInvite = null;
    target.llInvite = null;
    target.nswRoot = null;
    target.fabEditClose = null;
    target.fabSave = null;
    target.clNewsListContainer = null;
    target.starViews = null;

    // Removing each listener drops its link to the fragment, and nulling the stored view releases
    // it from this binding.
    updateTeamPhotoView.setOnClickListener(null);
    updateTeamPhotoView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    editCloseView.setOnClickListener(null);
    editCloseView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
