/*
 * Connects TeamSetUpFragment's annotated view fields and its onViewClicked handler to the inflated
 * layout. The constructor looks up each view by ID and casts it to the field's type. It gives the
 * four clickable views a debounced listener that forwards the clicked view to onViewClicked.
 * unbind undoes all of this once, clearing the fragment's view fields and the listeners; a second
 * call throws.
 */
package com.dalnolor.app.home.events.teams;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class TeamSetUpFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, whose null check rejects a second call.
   */
  private TeamSetUpFragment target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View viewAddTeamPhoto;
  private View viewAddMore;
  private View viewRemove;
  private View viewDoneBtn;

  @UiThread
  public TeamSetUpFragment_ViewBinding(final TeamSetUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the layout lacks the ID or holds a view of another type,
    // and names the field in its message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.ivTeamImage = Utils.findRequiredViewAsType(source, R.id.iv_team_image, "field 'ivTeamImage'", RoundedImageView.class);
    // A view that is both a field and a click target is found once, cast for the field, then
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_add_team_photo, "field 'ivAddTeamPhoto' and method 'onViewClicked'");
    target.ivAddTeamPhoto = Utils.castView(view, R.id.iv_add_team_photo, "field 'ivAddTeamPhoto'", ImageView.class);
    viewAddTeamPhoto = view;
    // DebouncingOnClickListener ignores clicks that arrive before the click it just handled has
    // been released on the main thread, so a fast double tap on Done runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAddTeamPhoto = Utils.findRequiredViewAsType(source, R.id.tv_add_team_photo, "field 'tvAddTeamPhoto'", TextView.class);
    target.etTeamName = Utils.findRequiredViewAsType(source, R.id.et_team_name, "field 'etTeamName'", TextInputEditText.class);
    target.tilTeamName = Utils.findRequiredViewAsType(source, R.id.til_team_name, "field 'tilTeamName'", TextInputLayout.class);
    target.tvInviteMembersHeader = Utils.findRequiredViewAsType(source, R.id.tv_invite_members_header, "field 'tvInviteMembersHeader'", TextView.class);
    target.rvTeamInvite = Utils.findRequiredViewAsType(source, R.id.rv_team_invite, "field 'rvTeamInvite'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_done_btn_desc, "field 'tvDoneBtnDesc' and method 'onViewClicked'");
    target.tvDoneBtnDesc = Utils.castView(view, R.id.tv_done_btn_desc, "field 'tvDoneBtnDesc'", TextView.class);
    viewDoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_more, "field 'addMore' and method 'onViewClicked'");
    target.addMore = Utils.castView(view, R.id.add_more, "field 'addMore'", ImageView.class);
    viewAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove, "field 'remove' and method 'onViewClicked'");
    target.remove = Utils.castView(view, R.id.remove, "field 'remove'", ImageView.class);
    viewRemove = view;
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
    TeamSetUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above.
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.ivTeamImage = null;
    target.ivAddTeamPhoto = null;
    target.tvAddTeamPhoto = null;
    target.etTeamName = null;
    target.tilTeamName = null;
    target.tvInviteMembersHeader = null;
    target.rvTeamInvite = null;
    target.tvDoneBtnDesc = null;
    target.addMore = null;
    target.remove = null;

    // Removing the listeners means the views no longer reach the fragment after unbinding.
    viewAddTeamPhoto.setOnClickListener(null);
    viewAddTeamPhoto = null;
    viewDoneBtn.setOnClickListener(null);
    viewDoneBtn = null;
    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
    viewRemove.setOnClickListener(null);
    viewRemove = null;
  }
}
