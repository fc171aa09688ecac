/*
 * Fills a GameViewHelper.RiddleViewHolder's riddle text and expandable question container from its
 * layout. Unbind nulls both fields and throws IllegalStateException if the binding was already
 * cleared.
 */
package com.dalnolor.app.home.quests.games.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class GameViewHelper$RiddleViewHolder_ViewBinding implements Unbinder {
  private GameViewHelper.RiddleViewHolder target;

  @UiThread
  public GameViewHelper$RiddleViewHolder_ViewBinding(GameViewHelper.RiddleViewHolder target,
      View source) {
    this.target = target;

    // The TextView and ExpandableLayout types are checked here, so a layout that uses another
    // widget under either id fails at construction.
    target.tvRiddleText = Utils.findRequiredViewAsType(source, R.id.tv_riddle_text, "field 'tvRiddleText'", TextView.class);
    target.expandableQuestion = Utils.findRequiredViewAsType(source, R.id.expandable_question, "field 'expandableQuestion'", ExpandableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameViewHelper.RiddleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRiddleText = null;
    target.expandableQuestion = null;
  }
}
