/*
 * Wires an event row's views into its holder. The constructor looks up each view by id, stores it
 * in the holder's fields and attaches listeners that forward to the holder. The row container and
 * image forward both clicks and touches; title, counter and description forward only clicks; the
 * expand label calls expandCollapse. unbind() nulls the holder's fields and removes every listener
 * it set. The binding keeps its own references to the views so those listeners can still be
 * removed after the holder's fields are cleared.
 */
package com.dalnolor.app.home.events.events_list;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class EventsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.ViewHolder target;

  /**
   * Views that received listeners are kept here; unbind() needs them to detach the listeners after
   * the holder's fields have been nulled.
   */
  private View rowView;

  private View eventImageView;

  private View eventTitleView;

  private View eventCounterView;

  private View eventDescView;

  private View expandCollapseView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public EventsAdapter$ViewHolder_ViewBinding(final EventsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The row container gets both a click listener and a touch listener. The touch handler
    // consumes ACTION_DOWN on this view, so its click is raised by performClick inside the
    // holder's onTouch.
    view = Utils.findRequiredView(source, R.id.ll_row, "field 'mRoot', method 'onViewClicked', and method 'onTouch'");
    target.mRoot = Utils.castView(view, R.id.ll_row, "field 'mRoot'", LinearLayout.class);
    rowView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not open the same event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // The holder's return value is passed through unchanged, so ViewHolder.onTouch alone decides
    // whether the view's own touch handling runs.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onTouch(touched, event);
      }
    });
    // The image forwards the same click and touch as the row, so pressing it also scales the whole
    // row.
    view = Utils.findRequiredView(source, R.id.iv_event_image, "field 'ivEventImage', method 'onViewClicked', and method 'onTouch'");
    target.ivEventImage = Utils.castView(view, R.id.iv_event_image, "field 'ivEventImage'", RoundedImageView.class);
    eventImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onTouch(touched, event);
      }
    });
    // Title, counter and description only forward clicks; pressing them does not trigger the scale
    // animation.
    view = Utils.findRequiredView(source, R.id.tv_event_title, "field 'tvEventTitle' and method 'onViewClicked'");
    target.tvEventTitle = Utils.castView(view, R.id.tv_event_title, "field 'tvEventTitle'", TextView.class);
    eventTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_event_counter, "field 'tvEventCounter' and method 'onViewClicked'");
    target.tvEventCounter = Utils.castView(view, R.id.tv_event_counter, "field 'tvEventCounter'", TextView.class);
    eventCounterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_event_desc, "field 'tvEventDesc' and method 'onViewClicked'");
    target.tvEventDesc = Utils.castView(view, R.id.tv_event_desc, "field 'tvEventDesc'", TextView.class);
    eventDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // The expand/collapse label is the one view that calls a different handler than onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_exp_coll, "field 'tvExpand' and method 'expandCollapse'");
    target.tvExpand = Utils.castView(view, R.id.tv_exp_coll, "field 'tvExpand'", TextView.class);
    expandCollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.expandCollapse();
      }
    });
    // The image progress bar is only stored; it gets no listener and so has no entry to clean up
    // in unbind().
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_event_image, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind() fail on the null check above.
    this.target = null;

    target.mRoot = null;
    target.ivEventImage = null;
    target.tvEventTitle = null;
    target.tvEventCounter = null;
    target.tvEventDesc = null;
    target.tvExpand = null;
    target.progressBar = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // old holder.
    rowView.setOnClickListener(null);
    rowView.setOnTouchListener(null);
    rowView = null;
    eventImageView.setOnClickListener(null);
    eventImageView.setOnTouchListener(null);
    eventImageView = null;
    eventTitleView.setOnClickListener(null);
    eventTitleView = null;
    eventCounterView.setOnClickListener(null);
    eventCounterView = null;
    eventDescView.setOnClickListener(null);
    eventDescView = null;
    expandCollapseView.setOnClickListener(null);
    expandCollapseView = null;
  }
}
