/*
 * Binds one pass-row holder to its row view. It finds the info icon, pass image, name, description
 * and price views by id and casts them into the holder's fields. It loads the gray and orange
 * button drawables, and routes taps on the info icon and price label to the holder's infoClicked
 * and buyClicked. unbind undoes this once, and a second call throws IllegalStateException.
 */
package com.dalnolor.app.home.events.event_pass;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class EventPassAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventPassAdapter.ViewHolder target;

  private View infoClickView;
  private View buyClickView;

  @UiThread
  public EventPassAdapter$ViewHolder_ViewBinding(final EventPassAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so the error raised for a missing or
    // mistyped view says what was expected.
    view = Utils.findRequiredView(source, R.id.iv_info, "field 'ivInfo' and method 'infoClicked'");
    target.ivInfo = Utils.castView(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    // The raw view is kept here only so that unbind can remove its click listener later.
    infoClickView = view;
    // A debouncing listener turns a quick double tap into a single infoClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.infoClicked();
      }
    });
    target.ivPass = Utils.findRequiredViewAsType(source, R.id.iv_pass, "field 'ivPass'", ImageView.class);
    target.tvGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tvGameName'", TextView.class);
    target.tvGameDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_desc, "field 'tvGameDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvGamePrice' and method 'buyClicked'");
    target.tvGamePrice = Utils.castView(view, R.id.tv_price, "field 'tvGamePrice'", TextView.class);
    buyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buyClicked();
      }
    });

    // Both drawables are resolved through the row view's context, so they follow that context's
    // theme and resources.
    Context context = source.getContext();

    target.btnGray = ContextCompat.getDrawable(context, R.drawable.btn_gray);
    target.btnOrange = ContextCompat.getDrawable(context, R.drawable.btn_orange);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventPassAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are cleared means a repeated unbind hits the guard above
    // instead of running on half-cleared state.
    this.target = null;

    target.ivInfo = null;
    target.ivPass = null;
    target.tvGameName = null;
    target.tvGameDesc = null;
    target.tvGamePrice = null;

    infoClickView.setOnClickListener(null);
    infoClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;
  }
}
