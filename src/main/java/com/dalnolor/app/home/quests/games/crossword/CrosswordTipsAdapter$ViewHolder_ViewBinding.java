/*
 * Connects a CrosswordTipsAdapter row holder to its row view. The constructor finds the tip image
 * and the SquareLinearLayout by id and stores them in the holder, and it fails if either view is
 * missing or has another type. unbind nulls both fields and throws on a second call, because it
 * clears target first.
 */
package com.dalnolor.app.home.quests.games.crossword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.SquareLinearLayout;

public class CrosswordTipsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CrosswordTipsAdapter.ViewHolder target;

  @UiThread
  public CrosswordTipsAdapter$ViewHolder_ViewBinding(CrosswordTipsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivGameTip = Utils.findRequiredViewAsType(source, R.id.iv_game_tip, "field 'ivGameTip'", ImageView.class);
    target.sqWordRow = Utils.findRequiredViewAsType(source, R.id.sq_word_row, "field 'sqWordRow'", SquareLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrosswordTipsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGameTip = null;
    target.sqWordRow = null;
  }
}
