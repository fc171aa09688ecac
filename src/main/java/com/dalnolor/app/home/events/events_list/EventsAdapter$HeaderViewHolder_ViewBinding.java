/*
 * Finds a section header's type text view and its surrounding layout in the inflated header view,
 * by id, and stores them in the header holder's fields. unbind() later sets both fields to null.
 */
package com.dalnolor.app.home.events.events_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class EventsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.HeaderViewHolder target;

  @UiThread
  public EventsAdapter$HeaderViewHolder_ViewBinding(EventsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup expects the view to exist under that id with the given class; the string names
    // the field for the error message.
    target.mTvEventType = Utils.findRequiredViewAsType(source, R.id.tv_event_type, "field 'mTvEventType'", AppCompatTextView.class);
    target.mCleventType = Utils.findRequiredViewAsType(source, R.id.cl_event_type, "field 'mCleventType'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsAdapter.HeaderViewHolder target = this.target;
    // The target is nulled on the first call, so a second unbind() throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEventType = null;
    target.mCleventType = null;
  }
}
