/*
 * Connects ContactUsFragment's annotated fields to views in the inflated layout and routes
 * send-button taps to onViewClicked. unbind undoes all of this. The fragment calls unbind from
 * onDestroyView, and from then until the next bind its view fields are null.
 */
package com.dalnolor.app.home.profile.help.contactus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  /**
   * Kept so that unbind removes the listener from the same view it was set on.
   */
  private View rlRegBtnClickView;

  @UiThread
  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to exist in source with the stated type; the quoted string names
    // the field in the failure message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.etTopic = Utils.findRequiredViewAsType(source, R.id.et_topic, "field 'etTopic'", EditText.class);
    target.tilTopic = Utils.findRequiredViewAsType(source, R.id.til_topic, "field 'tilTopic'", TextInputLayout.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.tilMessage = Utils.findRequiredViewAsType(source, R.id.til_message, "field 'tilMessage'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_reg_btn, "field 'rlRegBtn' and method 'onViewClicked'");
    target.rlRegBtn = Utils.castView(view, R.id.rl_reg_btn, "field 'rlRegBtn'", RelativeLayout.class);
    rlRegBtnClickView = view;
    // The debouncing listener drops taps that follow another too quickly, which limits duplicate
    // send requests from double taps.
    rlRegBtnClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.etTopic = null;
    target.tilTopic = null;
    target.etMessage = null;
    target.tilMessage = null;
    target.rlRegBtn = null;

    // Removing the listener releases the anonymous listener's hold on target.
    rlRegBtnClickView.setOnClickListener(null);
    rlRegBtnClickView = null;
  }
}
