/*
 * Binds ProfileFragment to its layout: the constructor finds each view by id in the source root,
 * stores it in a fragment field, and gives the clickable ones a listener. Every one of those
 * listeners forwards to the single target.onViewClicked method. Each clickable view is also kept
 * in a view… field, so unbind can later null the fragment's fields and remove every listener.
 */
package com.dalnolor.app.home.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this is what makes a second unbind call fail instead of running twice.
   */
  private ProfileFragment target;

  /**
   * This field and the eleven view… fields below each keep one clickable view, so unbind can
   * detach its listener even where the fragment keeps no field for it.
   */
  private View view2131231213;

  private View view2131231197;

  private View view2131231217;

  private View view2131231196;

  private View view2131231218;

  private View view2131231308;

  private View view2131231172;

  private View view2131231208;

  private View view2131231199;

  private View view2131231223;

  private View view2131231191;

  private View view2131231211;

  /**
   * Must run on the UI thread, and source must be the inflated root that contains every id listed
   * below.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // This single local is reused for each clickable view: found by id, cast into the fragment
    // field, stored in its view… field, then given a listener.
    View view;
    // These first five views only display data, so they are cast straight to their type and get no
    // listener.
    target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'ivProfileImage'", RoundedImageView.class);
    target.mTvCompletedEvents = Utils.findRequiredViewAsType(source, R.id.tv_completed_events, "field 'mTvCompletedEvents'", TextView.class);
    target.mTvCompletedQ = Utils.findRequiredViewAsType(source, R.id.tv_completed_q, "field 'mTvCompletedQ'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.mBadgesList = Utils.findRequiredViewAsType(source, R.id.rv_badge_list, "field 'mBadgesList'", RecyclerView.class);
    // The text in quotes names the field and method, and is used only to describe the failure if
    // the id is not found.
    view = Utils.findRequiredView(source, R.id.rl_my_team, "field 'rlMyTeam' and method 'onViewClicked'");
    target.rlMyTeam = Utils.castView(view, R.id.rl_my_team, "field 'rlMyTeam'", RelativeLayout.class);
    view2131231213 = view;
    // All twelve listeners call the same onViewClicked, so the fragment has to tell the rows apart
    // by the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_email_change, "field 'rlEmailChange' and method 'onViewClicked'");
    target.rlEmailChange = Utils.castView(view, R.id.rl_email_change, "field 'rlEmailChange'", RelativeLayout.class);
    view2131231197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_password_change, "field 'rlPasswordChange' and method 'onViewClicked'");
    target.rlPasswordChange = Utils.castView(view, R.id.rl_password_change, "field 'rlPasswordChange'", RelativeLayout.class);
    view2131231217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_info, "field 'rlEditInfo' and method 'onViewClicked'");
    target.rlEditInfo = Utils.castView(view, R.id.rl_edit_info, "field 'rlEditInfo'", RelativeLayout.class);
    view2131231196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_payment, "field 'rlPayment' and method 'onViewClicked'");
    target.rlPayment = Utils.castView(view, R.id.rl_payment, "field 'rlPayment'", RelativeLayout.class);
    view2131231218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch gets a click listener here like the rows do; the presenter separately asks the
    // fragment for its own switch listener through setSwNotificationListener.
    view = Utils.findRequiredView(source, R.id.sw_notification, "field 'swNotification' and method 'onViewClicked'");
    target.swNotification = Utils.castView(view, R.id.sw_notification, "field 'swNotification'", Switch.class);
    view2131231308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The notification row and the trophies row are bound for display only and get no click
    // handling.
    target.rlNotification = Utils.findRequiredViewAsType(source, R.id.rl_notification, "field 'rlNotification'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs' and method 'onViewClicked'");
    target.rlAboutUs = Utils.castView(view, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    view2131231172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite_friends, "field 'rlInviteFriends' and method 'onViewClicked'");
    target.rlInviteFriends = Utils.castView(view, R.id.rl_invite_friends, "field 'rlInviteFriends'", RelativeLayout.class);
    view2131231208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_faq, "field 'rlFaq' and method 'onViewClicked'");
    target.rlFaq = Utils.castView(view, R.id.rl_faq, "field 'rlFaq'", RelativeLayout.class);
    view2131231199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rate, "field 'rlRate' and method 'onViewClicked'");
    target.rlRate = Utils.castView(view, R.id.rl_rate, "field 'rlRate'", RelativeLayout.class);
    view2131231223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "field 'rlContact' and method 'onViewClicked'");
    target.rlContact = Utils.castView(view, R.id.rl_contact, "field 'rlContact'", RelativeLayout.class);
    view2131231191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTrophies = Utils.findRequiredViewAsType(source, R.id.rl_trophies, "field 'rlTrophies'", RelativeLayout.class);
    // The logout row has no fragment field; only view2131231211 refers to it, so that field is the
    // only way to clear its listener.
    view = Utils.findRequiredView(source, R.id.rl_logout_btn, "method 'onViewClicked'");
    view2131231211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first, then nulls the eighteen fragment fields, then detaches the twelve click
   * listeners; calling it a second time throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A null target means unbind already ran, and the same binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding on to the old
    // hierarchy.
    target.ivProfileImage = null;
    target.mTvCompletedEvents = null;
    target.mTvCompletedQ = null;
    target.tvUserName = null;
    target.mBadgesList = null;
    target.rlMyTeam = null;
    target.rlEmailChange = null;
    target.rlPasswordChange = null;
    target.rlEditInfo = null;
    target.rlPayment = null;
    target.swNotification = null;
    target.rlNotification = null;
    target.rlAboutUs = null;
    target.rlInviteFriends = null;
    target.rlFaq = null;
    target.rlRate = null;
    target.rlContact = null;
    target.rlTrophies = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // to target through their listeners.
    view2131231213.setOnClickListener(null);
    view2131231213 = null;
    view2131231197.setOnClickListener(null);
    view2131231197 = null;
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
    view2131231196.setOnClickListener(null);
    view2131231196 = null;
    view2131231218.setOnClickListener(null);
    view2131231218 = null;
    view2131231308.setOnClickListener(null);
    view2131231308 = null;
    view2131231172.setOnClickListener(null);
    view2131231172 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
    view2131231199.setOnClickListener(null);
    view2131231199 = null;
    view2131231223.setOnClickListener(null);
    view2131231223 = null;
    view2131231191.setOnClickListener(null);
    view2131231191 = null;
    view2131231211.setOnClickListener(null);
    view2131231211 = null;
  }
}
