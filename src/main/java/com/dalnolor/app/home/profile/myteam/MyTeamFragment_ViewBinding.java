/*
 * Connects MyTeamFragment to its inflated layout. The constructor fills the toolbar, logo,
 * progress bar, title and recycler fields, gathers the four star images into one list and reads
 * the overflow dimension; unbind clears the view fields and throws on a second call.
 */
package com.dalnolor.app.home.profile.myteam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class MyTeamFragment_ViewBinding implements Unbinder {
  private MyTeamFragment target;

  @UiThread
  public MyTeamFragment_ViewBinding(MyTeamFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so layout mismatches
    // surface at bind time.
    target.toolbarMyteamTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_myteam_title, "field 'toolbarMyteamTitle'", TextView.class);
    target.toolbarMyteam = Utils.findRequiredViewAsType(source, R.id.toolbar_myteam, "field 'toolbarMyteam'", FrameLayout.class);
    target.ivTeamLogo = Utils.findRequiredViewAsType(source, R.id.iv_team_logo, "field 'ivTeamLogo'", RoundedImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_team_image, "field 'progressBar'", ProgressBar.class);
    target.tvTeamTitle = Utils.findRequiredViewAsType(source, R.id.tv_team_title, "field 'tvTeamTitle'", TextView.class);
    target.rvMyteam = Utils.findRequiredViewAsType(source, R.id.rv_myteam, "field 'rvMyteam'", RecyclerView.class);
    // The list keeps the order of the @BindViews ids, which startAnimation relies on when it picks
    // stars by index.
    target.starViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_team_starleft_small, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_team_starleft_big, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_team_staright_big, "field 'starViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_team_staright_small, "field 'starViews'", ImageView.class));
    // getDimension returns the size in pixels for the current screen as a float; the decoration
    // later casts it to int.
    target.overflow = source.getContext().getResources().getDimension(R.dimen._10sdp);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // overflow is a primitive, so it keeps its value after unbind; only the view references are
    // cleared.
    target.toolbarMyteamTitle = null;
    target.toolbarMyteam = null;
    target.ivTeamLogo = null;
    target.progressBar = null;
    target.tvTeamTitle = null;
    target.rvMyteam = null;
    target.starViews = null;
  }
}
