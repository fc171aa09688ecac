/*
 * Connects an EventsDetailAdapter.ViewHolder to the views of its row layout. The constructor looks
 * up each required view by id, casts it to the field's type and stores it on the holder. For four
 * of those views it also installs a click listener that forwards to the holder's single
 * onViewClicked method. Those four views are also kept in this object's own fields so that unbind
 * can detach their listeners later. unbind may be called only once per instance: the first call
 * clears the target reference, and a second call throws.
 */
package com.dalnolor.app.home.events.event_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class EventsDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private EventsDetailAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on this view. The other three View
   * fields below serve the same purpose for their views.
   */
  private View llEventdetailLocationView;

  private View tvEventdetailCollView;

  private View rlBuyPassBtnView;

  private View ivEventDetailBadgeView;

  /**
   * Must run on the UI thread because it touches views. The ButterKnife lookups fail when an id is
   * missing from source, and the quoted text names the field (and method) in the error message.
   * The row layout therefore has to contain all fourteen ids used here.
   */
  @UiThread
  public EventsDetailAdapter$ViewHolder_ViewBinding(final EventsDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvEventdetailBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_banner_title, "field 'tvEventdetailBannerTitle'", TextView.class);
    target.tvEventdetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_title, "field 'tvEventdetailTitle'", TextView.class);
    target.tvEventdetailCounter = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_counter, "field 'tvEventdetailCounter'", TextView.class);
    // Views that have a click handler are fetched untyped first. The same instance can then be
    // cast into the holder field and also remembered here for removing the listener.
    view = Utils.findRequiredView(source, R.id.ll_eventdetail_location, "field 'llEventdetailLocation' and method 'onViewClicked'");
    target.llEventdetailLocation = Utils.castView(view, R.id.ll_eventdetail_location, "field 'llEventdetailLocation'", LinearLayout.class);
    llEventdetailLocationView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick. All
    // four listeners call the same onViewClicked, which branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEventdetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_desc, "field 'tvEventdetailDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_eventdetail_coll, "field 'tvEventdetailColl' and method 'onViewClicked'");
    target.tvEventdetailColl = Utils.castView(view, R.id.tv_eventdetail_coll, "field 'tvEventdetailColl'", TextView.class);
    tvEventdetailCollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name says buy-pass, but the id is rl_action_btn. The adapter reuses this one view
    // for every action state, changing its label and background.
    view = Utils.findRequiredView(source, R.id.rl_action_btn, "field 'rlBuyPassBtn' and method 'onViewClicked'");
    target.rlBuyPassBtn = Utils.castView(view, R.id.rl_action_btn, "field 'rlBuyPassBtn'", RelativeLayout.class);
    rlBuyPassBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivEventdetailImage = Utils.findRequiredViewAsType(source, R.id.iv_eventdetail_image, "field 'ivEventdetailImage'", RoundedImageView.class);
    target.pbEventdetailImage = Utils.findRequiredViewAsType(source, R.id.pb_eventdetail_image, "field 'pbEventdetailImage'", ProgressBar.class);
    target.tvEventdetailLocation = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_location, "field 'tvEventdetailLocation'", TextView.class);
    target.tvEventdetailDuration = Utils.findRequiredViewAsType(source, R.id.tv_eventdetail_duration, "field 'tvEventdetailDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_eventdetail_badge, "field 'ivEventDetailBadge' and method 'onViewClicked'");
    target.ivEventDetailBadge = Utils.castView(view, R.id.iv_eventdetail_badge, "field 'ivEventDetailBadge'", ImageView.class);
    ivEventDetailBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEventAction = Utils.findRequiredViewAsType(source, R.id.tv_event_action, "field 'tvEventAction'", TextView.class);
    target.pbActionSection = Utils.findRequiredViewAsType(source, R.id.pb_action_section, "field 'pbActionSection'", ProgressBar.class);
  }

  /**
   * Target is read into a local and cleared before anything else. A second call therefore stops at
   * the null check instead of touching listener views that are already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    EventsDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the holder stop pointing at the row's views after unbinding.
    target.tvEventdetailBannerTitle = null;
    target.tvEventdetailTitle = null;
    target.tvEventdetailCounter = null;
    target.llEventdetailLocation = null;
    target.tvEventdetailDesc = null;
    target.tvEventdetailColl = null;
    target.rlBuyPassBtn = null;
    target.ivEventdetailImage = null;
    target.pbEventdetailImage = null;
    target.tvEventdetailLocation = null;
    target.tvEventdetailDuration = null;
    target.ivEventDetailBadge = null;
    target.tvEventAction = null;
    target.pbActionSection = null;

    // Removing each listener breaks the path from the view back to the anonymous listener and,
    // through it, to the holder.
    llEventdetailLocationView.setOnClickListener(null);
    llEventdetailLocationView = null;
    tvEventdetailCollView.setOnClickListener(null);
    tvEventdetailCollView = null;
    rlBuyPassBtnView.setOnClickListener(null);
    rlBuyPassBtnView = null;
    ivEventDetailBadgeView.setOnClickListener(null);
    ivEventDetailBadgeView = null;
  }
}
