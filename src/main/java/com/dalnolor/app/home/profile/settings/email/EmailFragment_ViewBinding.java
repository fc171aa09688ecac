/*
 * Connects EmailFragment's annotated fields to views looked up by ID under the given root, and
 * routes the save button's clicks to onSaveClick. The constructor fills every field, and unbind
 * nulls them and removes the click listener. A binding instance is one-shot: after unbind its
 * target is null, and a second unbind throws.
 */
package com.dalnolor.app.home.profile.settings.email;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class EmailFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound/cleared flag checked by unbind.
   */
  private EmailFragment target;

  /**
   * Kept so unbind can remove the listener even after the fragment's field has been nulled.
   */
  private View rlSaveBtnView;

  @UiThread
  public EmailFragment_ViewBinding(final EmailFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at once, with the quoted field name in the
    // message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TextInputEditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    // Looked up once as a plain View, so the same reference is cast for the field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_save_btn, "field 'rlSaveBtn' and method 'onSaveClick'");
    target.rlSaveBtn = Utils.castView(view, R.id.rl_save_btn, "field 'rlSaveBtn'", RelativeLayout.class);
    rlSaveBtnView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailFragment target = this.target;
    // Calling unbind twice fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.etEmail = null;
    target.tilEmail = null;
    target.rlSaveBtn = null;

    // Removing the listener drops the view's reference back to the fragment.
    rlSaveBtnView.setOnClickListener(null);
    rlSaveBtnView = null;
  }
}
