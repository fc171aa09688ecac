/*
 * Connects PasswordFragment's annotated fields, its toolbar, three password inputs with their
 * layouts and the save button, to views looked up by ID under the given root. Save button clicks
 * are routed to onSaveClick. unbind nulls every field and removes the listener. The target
 * reference marks whether the binding is live, so unbind can run once; a second call throws.
 */
package com.dalnolor.app.home.profile.settings.password;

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

public class PasswordFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private PasswordFragment target;

  /**
   * Held separately so the listener can still be removed after the fragment's field is nulled.
   */
  private View rlSaveBtnView;

  @UiThread
  public PasswordFragment_ViewBinding(final PasswordFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is missing from the layout or the view has the wrong type,
    // naming the field in the message.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.etPasswordCurrent = Utils.findRequiredViewAsType(source, R.id.et_password_current, "field 'etPasswordCurrent'", EditText.class);
    target.tilPasswordCurrent = Utils.findRequiredViewAsType(source, R.id.til_password_current, "field 'tilPasswordCurrent'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.etPasswordC = Utils.findRequiredViewAsType(source, R.id.et_password_c, "field 'etPasswordC'", EditText.class);
    target.tilPasswordC = Utils.findRequiredViewAsType(source, R.id.til_password_c, "field 'tilPasswordC'", TextInputLayout.class);
    // Fetched once as a plain View, so the same object is cast for the field and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.rl_save_btn, "field 'rlSaveBtn' and method 'onSaveClick'");
    target.rlSaveBtn = Utils.castView(view, R.id.rl_save_btn, "field 'rlSaveBtn'", RelativeLayout.class);
    rlSaveBtnView = view;
    // Debouncing ignores a click that arrives before the previous one is handled, so a double tap
    // cannot send two change requests.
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
    PasswordFragment target = this.target;
    // Guards against unbinding twice; the message marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding counts as released from here on.
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.etPasswordCurrent = null;
    target.tilPasswordCurrent = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.etPasswordC = null;
    target.tilPasswordC = null;
    target.rlSaveBtn = null;

    // Detaching the listener removes the view's path back to the fragment.
    rlSaveBtnView.setOnClickListener(null);
    rlSaveBtnView = null;
  }
}
