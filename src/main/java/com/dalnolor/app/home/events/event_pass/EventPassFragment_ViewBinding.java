/*
 * Binds the fragment's toolbar title text, toolbar and pass grid by id into its fields, throwing
 * if any is missing or of the wrong type. unbind clears the three fields once and throws
 * IllegalStateException if called again.
 */
package com.dalnolor.app.home.events.event_pass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class EventPassFragment_ViewBinding implements Unbinder {
  private EventPassFragment target;

  @UiThread
  public EventPassFragment_ViewBinding(EventPassFragment target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.rvPassMode = Utils.findRequiredViewAsType(source, R.id.rv_pass_mode, "field 'rvPassMode'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventPassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail at the guard above.
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.rvPassMode = null;
  }
}
