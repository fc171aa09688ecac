/*
 * Connects EventsDetailBadgeDialogFragment to its four views by id and routes clicks on the close
 * icon to the fragment's onViewClicked. The close icon is also kept in closeIconView so that
 * unbind can detach its listener. unbind clears the fragment's view fields and that listener, and
 * it works only once, because it nulls the target reference that later calls check.
 */
package com.dalnolor.app.home.events.event_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class EventsDetailBadgeDialogFragment_ViewBinding implements Unbinder {
  private EventsDetailBadgeDialogFragment target;

  /**
   * Kept solely so unbind can remove the click listener from the close icon.
   */
  private View closeIconView;

  /**
   * Each required lookup fails if its id is missing from source, so the dialog layout must contain
   * all four ids.
   */
  @UiThread
  public EventsDetailBadgeDialogFragment_ViewBinding(final EventsDetailBadgeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivEventdetailBadgeBadge = Utils.findRequiredViewAsType(source, R.id.iv_eventdetail_badge_badge, "field 'ivEventdetailBadgeBadge'", RoundedImageView.class);
    target.tvEventdetailBadgeTitle = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_badge_title, "field 'tvEventdetailBadgeTitle'", TextView.class);
    target.tvEventdetailBadgeDescription = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_badge_description, "field 'tvEventdetailBadgeDescription'", TextView.class);
    // Fetched untyped so the same instance can be cast into the fragment field and also stored for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.iv_eventdetail_badge_close_icon, "field 'ivEventdetailBadgeCloseIcon' and method 'onViewClicked'");
    target.ivEventdetailBadgeCloseIcon = Utils.castView(view, R.id.iv_eventdetail_badge_close_icon, "field 'ivEventdetailBadgeCloseIcon'", ImageView.class);
    closeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's handler takes no arguments, so the clicked view p0 is discarded.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsDetailBadgeDialogFragment target = this.target;
    // A second unbind reaches this check with a null target and throws, rather than dereferencing
    // closeIconView, which is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEventdetailBadgeBadge = null;
    target.tvEventdetailBadgeTitle = null;
    target.tvEventdetailBadgeDescription = null;
    target.ivEventdetailBadgeCloseIcon = null;

    closeIconView.setOnClickListener(null);
    closeIconView = null;
  }
}
