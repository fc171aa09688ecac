/*
 * Connects GameActivity's layout to its fields: the constructor looks up the mask text, mask
 * layout and progress dots in the given root view and routes mask clicks to onClick, and unbind
 * reverses this.
 */
package com.dalnolor.app.home.quests.games;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  private View rlQuizMaskView;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target) {
    // With only the activity given, its window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    target.tvMask = Utils.findRequiredViewAsType(source, R.id.tv_quizmask, "field 'tvMask'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_quizmask, "field 'rlQuizMask' and method 'onClick'");
    target.rlQuizMask = Utils.castView(view, R.id.rl_quizmask, "field 'rlQuizMask'", RelativeLayout.class);
    rlQuizMaskView = view;
    // The debouncing listener drops clicks that follow too closely on an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", DilatingDotsProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // A second unbind fails, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMask = null;
    target.rlQuizMask = null;
    target.progress = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    rlQuizMaskView.setOnClickListener(null);
    rlQuizMaskView = null;
  }
}
