/*
 * Connects SignUpTermsFragment's annotated fields to its layout. The constructor looks up each
 * view by id, casts it and stores it on the fragment. It also wires the accept button's clicks to
 * onViewClicked and resolves the two colours. unbind reverses the view wiring and may run only
 * once.
 */
package com.dalnolor.app.login.fragments.terms;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class SignUpTermsFragment_ViewBinding implements Unbinder {
  private SignUpTermsFragment target;

  private View viewAcceptBtn;

  @UiThread
  public SignUpTermsFragment_ViewBinding(final SignUpTermsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and its
    // message names the field.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.nswTerms = Utils.findRequiredViewAsType(source, R.id.nsw_terms, "field 'nswTerms'", NestedScrollView.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    // The accept button is looked up once and kept in viewAcceptBtn so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_accept_btn, "field 'rlAcceptBtn' and method 'onViewClicked'");
    target.rlAcceptBtn = Utils.castView(view, R.id.rl_accept_btn, "field 'rlAcceptBtn'", TextView.class);
    viewAcceptBtn = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Colours are resolved once, at bind time, from the view's context.
    Context context = source.getContext();
    target.gray = ContextCompat.getColor(context, R.color.pinkish_grey);
    target.orange = ContextCompat.getColor(context, R.color.faded_orange);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpTermsFragment target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.nswTerms = null;
    target.tvTerms = null;
    target.rlAcceptBtn = null;

    // Removing the listener stops the button from holding a reference back to the fragment; the
    // int colour fields are left unchanged.
    viewAcceptBtn.setOnClickListener(null);
    viewAcceptBtn = null;
  }
}
