/*
 * Connects MyEventListFragment's three view fields to the views in its inflated layout and clears
 * them again when unbound.
 */
package com.dalnolor.app.home.quests;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class MyEventListFragment_ViewBinding implements Unbinder {
  private MyEventListFragment target;

  @UiThread
  public MyEventListFragment_ViewBinding(MyEventListFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor throw
    // instead of leaving the field null.
    target.toolbarNewsTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_news_title, "field 'toolbarNewsTitle'", TextView.class);
    target.rvMyEvent = Utils.findRequiredViewAsType(source, R.id.rv_my_event, "field 'rvMyEvent'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.cl_empty_card, "field 'empty'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEventListFragment target = this.target;
    // Unbinding twice throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarNewsTitle = null;
    target.rvMyEvent = null;
    target.empty = null;
  }
}
