/*
 * Connects one AboutUsAdapter row holder to its views. The constructor finds the title text,
 * bottom separator and row container inside the inflated row and stores them on the holder. It
 * then sets a debouncing click listener on the row that calls the holder's onViewClicked. unbind
 * undoes this once, clearing the holder's fields and removing the listener.
 */
package com.dalnolor.app.home.profile.help.aboutus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class AboutUsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AboutUsAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same row view it was set on.
   */
  private View rlRowView;

  @UiThread
  public AboutUsAdapter$ViewHolder_ViewBinding(final AboutUsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vBottomSeparator = Utils.findRequiredView(source, R.id.v_bottom_separator, "field 'vBottomSeparator'");
    view = Utils.findRequiredView(source, R.id.rl_row, "field 'rlRow' and method 'onViewClicked'");
    target.rlRow = Utils.castView(view, R.id.rl_row, "field 'rlRow'", RelativeLayout.class);
    rlRowView = view;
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
    AboutUsAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.vBottomSeparator = null;
    target.rlRow = null;

    rlRowView.setOnClickListener(null);
    rlRowView = null;
  }
}
