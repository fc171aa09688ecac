/*
 * Binds one event row's views into a MyEventListAdapter.EventHolder and connects its input
 * handlers. The event image gets a touch listener, the location text a debounced click listener,
 * and the row root gets both. All of them forward to the holder's onTouch and onViewClicked, which
 * branch on the view id. onTouch's return value goes straight back to the framework, so the holder
 * decides whether a touch is consumed. unbind clears the seven fields, then removes each listener
 * from the three saved views; it throws if called twice.
 */
package com.dalnolor.app.home.quests;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class MyEventListAdapter$EventHolder_ViewBinding implements Unbinder {
  private MyEventListAdapter.EventHolder target;

  /**
   * Views carrying listeners, kept so unbind removes exactly what was set here: touch only for the
   * image, click only for the location, both for the row.
   */
  private View ivMyEventImageView;
  private View tvMyEvLocationView;
  private View mRootView;

  /**
   * Suppresses lint's warning about touch listeners that may skip performClick; the holder's
   * onTouch calls performClick itself on ACTION_UP.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MyEventListAdapter$EventHolder_ViewBinding(final MyEventListAdapter.EventHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvMyEventTitle = Utils.findRequiredViewAsType(source, R.id.tv_my_event_title, "field 'tvMyEventTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_my_event_image, "field 'ivMyEventImage' and method 'onTouch'");
    target.ivMyEventImage = Utils.castView(view, R.id.iv_my_event_image, "field 'ivMyEventImage'", RoundedImageView.class);
    ivMyEventImageView = view;
    // Returning the holder's result lets onTouch decide whether the event stops here or continues
    // to the view's own handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onTouch(touched, event);
      }
    });
    target.pbMyEventImage = Utils.findRequiredViewAsType(source, R.id.pb_my_event_image, "field 'pbMyEventImage'", ProgressBar.class);
    target.tvMyEventCounter = Utils.findRequiredViewAsType(source, R.id.tv_my_event_counter, "field 'tvMyEventCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_ev_location, "field 'tvMyEvLocation' and method 'onViewClicked'");
    target.tvMyEvLocation = Utils.castView(view, R.id.tv_my_ev_location, "field 'tvMyEvLocation'", TextView.class);
    tvMyEvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivCompleted = Utils.findRequiredViewAsType(source, R.id.iv_my_event_completed, "field 'ivCompleted'", RoundedImageView.class);
    // The root has two handlers, so its error description names the field and both methods.
    view = Utils.findRequiredView(source, R.id.cl_my_event_row, "field 'mRoot', method 'onViewClicked', and method 'onTouch'");
    target.mRoot = Utils.castView(view, R.id.cl_my_event_row, "field 'mRoot'", ConstraintLayout.class);
    mRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // A view keeps one click and one touch listener, so the root holds both at once; its touch
    // handler calls performClick on release, which then reaches the click listener above.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onTouch(touched, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEventListAdapter.EventHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyEventTitle = null;
    target.ivMyEventImage = null;
    target.pbMyEventImage = null;
    target.tvMyEventCounter = null;
    target.tvMyEvLocation = null;
    target.ivCompleted = null;
    target.mRoot = null;

    ivMyEventImageView.setOnTouchListener(null);
    ivMyEventImageView = null;
    tvMyEvLocationView.setOnClickListener(null);
    tvMyEvLocationView = null;
    // Both listeners on the root are cleared, matching the two set in the constructor.
    mRootView.setOnClickListener(null);
    mRootView.setOnTouchListener(null);
    mRootView = null;
  }
}
