/*
 * Binds the event detail fragment's toolbar title and list fields to their views in the layout,
 * and sets them back to null on unbind.
 */
package com.dalnolor.app.home.events.event_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class EventsDetailFragment_ViewBinding implements Unbinder {
  private EventsDetailFragment target;

  @UiThread
  public EventsDetailFragment_ViewBinding(EventsDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, with the quoted field
    // name used in that message.
    target.tvEventdetailToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_toolbar_title, "field 'tvEventdetailToolbarTitle'", TextView.class);
    target.rvEventDetail = Utils.findRequiredViewAsType(source, R.id.rv_event_detail, "field 'rvEventDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsDetailFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEventdetailToolbarTitle = null;
    target.rvEventDetail = null;
  }
}
