/*
 * Binds the timer text and routes clicks on the OK button to
 * EventNotStartedDialogFragment.onViewClicked, which takes no view argument.
 */
package com.dalnolor.app.home.quests.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class EventNotStartedDialogFragment_ViewBinding implements Unbinder {
  private EventNotStartedDialogFragment target;

  private View okView;

  @UiThread
  public EventNotStartedDialogFragment_ViewBinding(
      final EventNotStartedDialogFragment target,
      View source
  ) {
    this.target = target;

    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    // The OK button has no field in the fragment, so its view is kept only here, where unbind can
    // clear its listener.
    okView = Utils.findRequiredView(source, R.id.tv_btn_okey, "method 'onViewClicked'");
    okView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventNotStartedDialogFragment target = this.target;
    // A second unbind throws because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimer = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
