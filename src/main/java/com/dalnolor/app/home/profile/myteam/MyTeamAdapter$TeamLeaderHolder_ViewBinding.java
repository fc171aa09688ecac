/*
 * Connects a MyTeamAdapter.TeamLeaderHolder to the inflated leader row, copying its name text,
 * avatar and frame views into the holder; unbind clears those fields and throws if called a second
 * time.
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

public class MyTeamAdapter$TeamLeaderHolder_ViewBinding implements Unbinder {
  private MyTeamAdapter.TeamLeaderHolder target;

  @UiThread
  public MyTeamAdapter$TeamLeaderHolder_ViewBinding(MyTeamAdapter.TeamLeaderHolder target,
      View source) {
    this.target = target;

    // These ids belong to adapter_myteam_leader_row, which the adapter inflates only for position
    // 0; each lookup throws if an id is missing or has the wrong view class.
    target.tvTeamLeaderHead = Utils.findRequiredViewAsType(source, R.id.tv_teamleader_head, "field 'tvTeamLeaderHead'", TextView.class);
    target.ivTeamLeaderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_teamleader_avatar, "field 'ivTeamLeaderAvatar'", RoundedImageView.class);
    target.ivTeamLeaderFrame = Utils.findRequiredViewAsType(source, R.id.iv_teamleader_frame, "field 'ivTeamLeaderFrame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeamAdapter.TeamLeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeamLeaderHead = null;
    target.ivTeamLeaderAvatar = null;
    target.ivTeamLeaderFrame = null;
  }
}
