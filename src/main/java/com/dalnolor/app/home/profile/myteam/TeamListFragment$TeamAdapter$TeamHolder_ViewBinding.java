/*
 * Binds the views of one team row into its TeamHolder and wires the row's click handler. The
 * constructor looks up each view in the inflated row, stores it in the matching holder field, and
 * attaches a debouncing click listener to the row container that calls the holder's onViewClicked.
 * unbind clears those fields, detaches the listener and may run only once.
 */
package com.dalnolor.app.home.profile.myteam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class TeamListFragment$TeamAdapter$TeamHolder_ViewBinding implements Unbinder {
  private TeamListFragment.TeamAdapter.TeamHolder target;

  /**
   * Holds the container view so that unbind can remove the click listener set on it.
   */
  private View view2131230828;

  @UiThread
  public TeamListFragment$TeamAdapter$TeamHolder_ViewBinding(final TeamListFragment.TeamAdapter.TeamHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another class, so a changed layout fails here at bind time.
    target.ivTeamListBackground = Utils.findRequiredViewAsType(source, R.id.iv_teamlist_background, "field 'ivTeamListBackground'", RoundedImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_teamlist_image, "field 'progressBar'", ProgressBar.class);
    target.ivTeamListLeaderAvatar = Utils.findRequiredViewAsType(source, R.id.iv_teamlist_leader_avatar, "field 'ivTeamListLeaderAvatar'", RoundedImageView.class);
    target.tvTeamListTeamName = Utils.findRequiredViewAsType(source, R.id.tv_teamlist_team_name, "field 'tvTeamListTeamName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_teamlist_container, "method 'onViewClicked'");
    view2131230828 = view;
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
    TeamListFragment.TeamAdapter.TeamHolder target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTeamListBackground = null;
    target.progressBar = null;
    target.ivTeamListLeaderAvatar = null;
    target.tvTeamListTeamName = null;

    view2131230828.setOnClickListener(null);
    view2131230828 = null;
  }
}
