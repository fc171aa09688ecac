/*
 * Fills a GameViewHelper.PictureViewHolder's expandable question container and picture grid from
 * its layout. There are no click handlers, so unbind only nulls these two fields; it throws
 * IllegalStateException on a second call.
 */
package com.dalnolor.app.home.quests.games.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class GameViewHelper$PictureViewHolder_ViewBinding implements Unbinder {
  private GameViewHelper.PictureViewHolder target;

  @UiThread
  public GameViewHelper$PictureViewHolder_ViewBinding(GameViewHelper.PictureViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id fails during construction instead
    // of leaving a null field.
    target.expandableQuestion = Utils.findRequiredViewAsType(source, R.id.expandable_question, "field 'expandableQuestion'", ExpandableLayout.class);
    target.rvGamePic = Utils.findRequiredViewAsType(source, R.id.rv_game_pic, "field 'rvGamePic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameViewHelper.PictureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableQuestion = null;
    target.rvGamePic = null;
  }
}
