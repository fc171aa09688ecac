/*
 * Connects a MyTeamAdapter.MemberHolder to one inflated member row: the constructor copies the
 * row's name text, avatar and frame views into the holder's fields, and unbind clears them again.
 */
package com.dalnolor.app.home.profile.myteam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class MyTeamAdapter$MemberHolder_ViewBinding implements Unbinder {
  private MyTeamAdapter.MemberHolder target;

  @UiThread
  public MyTeamAdapter$MemberHolder_ViewBinding(MyTeamAdapter.MemberHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class,
    // so a mismatched layout fails when the holder is created rather than later.
    target.tvTeamMemberHead = Utils.findRequiredViewAsType(source, R.id.tv_team_member_head, "field 'tvTeamMemberHead'", TextView.class);
    target.ivTeamMemberAvatar = Utils.findRequiredViewAsType(source, R.id.iv_team_member_avatar, "field 'ivTeamMemberAvatar'", RoundedImageView.class);
    target.ivTeamMemberFrame = Utils.findRequiredViewAsType(source, R.id.iv_team_member_frame, "field 'ivTeamMemberFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeamAdapter.MemberHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeamMemberHead = null;
    target.ivTeamMemberAvatar = null;
    target.ivTeamMemberFrame = null;
  }
}
