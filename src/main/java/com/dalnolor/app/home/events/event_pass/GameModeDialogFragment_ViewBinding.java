/*
 * Binds the dialog's logo, title and description views into its fields and puts a debouncing click
 * listener on the bottom button that calls onViewClicked. The button is held only here, not in the
 * dialog, so that unbind can remove its listener. unbind clears the three fields and the listener
 * once and throws IllegalStateException if called again.
 */
package com.dalnolor.app.home.events.event_pass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class GameModeDialogFragment_ViewBinding implements Unbinder {
  private GameModeDialogFragment target;

  private View buypassBtnView;

  @UiThread
  public GameModeDialogFragment_ViewBinding(final GameModeDialogFragment target, View source) {
    this.target = target;

    View view;
    target.ivBuyPassGameModeLogo = Utils.findRequiredViewAsType(source, R.id.iv_buypass_gamemode_logo, "field 'ivBuyPassGameModeLogo'", RoundedImageView.class);
    target.tvBuyPassGameModeTitle = Utils.findRequiredViewAsType(source, R.id.tv_buypass_gamemode_title, "field 'tvBuyPassGameModeTitle'", TextView.class);
    target.tvBuyPassGameModeDesc = Utils.findRequiredViewAsType(source, R.id.tv_buypass_gamemode_desc, "field 'tvBuyPassGameModeDesc'", TextView.class);
    // This view is looked up only to attach the click handler; the dialog has no field for it.
    view = Utils.findRequiredView(source, R.id.rl_buypass_gamemode_btn, "method 'onViewClicked'");
    buypassBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameModeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail at the guard above.
    this.target = null;

    target.ivBuyPassGameModeLogo = null;
    target.tvBuyPassGameModeTitle = null;
    target.tvBuyPassGameModeDesc = null;

    // Removing the listener stops the button from calling back into a dialog whose views are gone.
    buypassBtnView.setOnClickListener(null);
    buypassBtnView = null;
  }
}
