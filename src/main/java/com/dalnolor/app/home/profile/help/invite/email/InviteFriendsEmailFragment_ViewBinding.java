/*
 * Connects the email page's views to the fragment: it assigns the two input fields and their
 * layouts, attaches after-text-change watchers that forward to the fragment's handlers, and sets a
 * click listener on the send button. The views and watchers it installs are kept in its own fields
 * so unbind can detach exactly those listeners. Unbind first nulls the fragment's fields, then
 * removes both watchers and the click listener, leaving no references from the views back to the
 * fragment. A second unbind throws.
 */
package com.dalnolor.app.home.profile.help.invite.email;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class InviteFriendsEmailFragment_ViewBinding implements Unbinder {
  private InviteFriendsEmailFragment target;

  /**
   * Kept here because the send button is not a fragment field, and unbind needs each view to
   * remove the listener it was given.
   */
  private View tietEmailView;
  private TextWatcher tietEmailTextWatcher;
  private View tietMessageView;
  private TextWatcher tietMessageTextWatcher;
  private View sendButtonView;

  @UiThread
  public InviteFriendsEmailFragment_ViewBinding(final InviteFriendsEmailFragment target,
      View source) {
    this.target = target;

    View view;
    // The required-view message names both the field and the method, so a missing id reports which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.tiet_email, "field 'tietEmail' and method 'afterEmailInput'");
    target.tietEmail = Utils.castView(view, R.id.tiet_email, "field 'tietEmail'", TextInputEditText.class);
    tietEmailView = view;
    // Only afterTextChanged forwards; the before and during callbacks are empty, so the fragment
    // sees each edit once, after it has been applied.
    tietEmailTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterEmailInput(editable);
      }
    };
    ((TextView) view).addTextChangedListener(tietEmailTextWatcher);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tiet_message, "field 'tietMessage' and method 'afterContentInput'");
    target.tietMessage = Utils.castView(view, R.id.tiet_message, "field 'tietMessage'", TextInputEditText.class);
    tietMessageView = view;
    tietMessageTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterContentInput(editable);
      }
    };
    ((TextView) view).addTextChangedListener(tietMessageTextWatcher);
    target.tilMessage = Utils.findRequiredViewAsType(source, R.id.til_message, "field 'tilMessage'", TextInputLayout.class);
    // The button is looked up only for its click handler and is not assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.tv_reg_btn, "method 'onViewClicked'");
    sendButtonView = view;
    // DebouncingOnClickListener drops clicks that follow too closely after a previous one, which
    // limits duplicate sends from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tietEmail = null;
    target.tilEmail = null;
    target.tietMessage = null;
    target.tilMessage = null;

    ((TextView) tietEmailView).removeTextChangedListener(tietEmailTextWatcher);
    // Removing the watchers before dropping the view references stops later text changes from
    // reaching a fragment whose fields are already null.
    tietEmailTextWatcher = null;
    tietEmailView = null;
    ((TextView) tietMessageView).removeTextChangedListener(tietMessageTextWatcher);
    tietMessageTextWatcher = null;
    tietMessageView = null;
    // Clearing the listener releases the anonymous listener's captured reference to the fragment.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
