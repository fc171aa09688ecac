/*
 * The constructor looks up each view by id in the fragment's view tree and stores it in a
 * PaymentFragmentAdd field. It also wires two listeners: a text watcher whose afterTextChanged
 * forwards to afterCardNumberInput, and a debouncing click listener on the save row that calls
 * onSaveClick. The card number and save views are kept here as well, so unbind can remove the same
 * listeners it added. unbind nulls every field and detaches both listeners, and it may run only
 * once.
 */
package com.dalnolor.app.home.profile.settings.payment.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

/**
 * Binds the add-card screen's views to PaymentFragmentAdd fields, the card number's text watcher
 * and the save button.
 */
public class PaymentFragmentAdd_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null target means the bindings are already gone.
   */
  private PaymentFragmentAdd target;

  /**
   * Kept apart from the fragment's field, which unbind nulls before it removes the watcher.
   */
  private View etCardNumberView;
  private TextWatcher etCardNumberTextWatcher;
  private View rlSaveBtnView;

  @UiThread
  public PaymentFragmentAdd_ViewBinding(final PaymentFragmentAdd target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    // Looked up untyped first, so the same view can hold both the field and the watcher; the
    // message names both if the view is missing.
    view = Utils.findRequiredView(source, R.id.et_card_number, "field 'etCardNumber' and method 'afterCardNumberInput'");
    target.etCardNumber = Utils.castView(view, R.id.et_card_number, "field 'etCardNumber'", TextInputEditText.class);
    etCardNumberView = view;
    // Only afterTextChanged forwards; the other two callbacks do nothing.
    etCardNumberTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Runs after every edit, including the replace that afterCardNumberInput makes itself.
        target.afterCardNumberInput(editable);
      }
    };
    ((TextView) view).addTextChangedListener(etCardNumberTextWatcher);
    target.tilCardNumber = Utils.findRequiredViewAsType(source, R.id.til_card_number, "field 'tilCardNumber'", TextInputLayout.class);
    target.etExpMonth = Utils.findRequiredViewAsType(source, R.id.et_exp_month, "field 'etExpMonth'", TextInputEditText.class);
    target.tilExpMonth = Utils.findRequiredViewAsType(source, R.id.til_exp_month, "field 'tilExpMonth'", TextInputLayout.class);
    target.etExpYear = Utils.findRequiredViewAsType(source, R.id.et_exp_year, "field 'etExpYear'", TextInputEditText.class);
    target.etCvv = Utils.findRequiredViewAsType(source, R.id.et_cvv, "field 'etCvv'", TextInputEditText.class);
    target.tilCvv = Utils.findRequiredViewAsType(source, R.id.til_cvv, "field 'tilCvv'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_save_btn, "field 'rlSaveBtn' and method 'onSaveClick'");
    target.rlSaveBtn = Utils.castView(view, R.id.rl_save_btn, "field 'rlSaveBtn'", RelativeLayout.class);
    rlSaveBtnView = view;
    // Drops repeat clicks within the same frame, so a quick double tap sends one save.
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
    PaymentFragmentAdd target = this.target;
    // A second unbind throws instead of removing the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.etCardNumber = null;
    target.tilCardNumber = null;
    target.etExpMonth = null;
    target.tilExpMonth = null;
    target.etExpYear = null;
    target.etCvv = null;
    target.tilCvv = null;
    target.rlSaveBtn = null;

    ((TextView) etCardNumberView).removeTextChangedListener(etCardNumberTextWatcher);
    etCardNumberTextWatcher = null;
    etCardNumberView = null;
    rlSaveBtnView.setOnClickListener(null);
    rlSaveBtnView = null;
  }
}
