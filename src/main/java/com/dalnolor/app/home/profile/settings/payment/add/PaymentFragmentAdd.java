/*
 * The save button hands the raw text of the four fields to PaymentFragmentAddPresenter. The
 * presenter reports back through IPaymentFragmentAdd: one failure callback for each invalid field,
 * or onCardAdded. The card number is regrouped as the user types, by a text watcher bound in
 * PaymentFragmentAdd_ViewBinding. The presenter is created in onViewCreated, attached to this view
 * in onResume and detached in onPause.
 */
package com.dalnolor.app.home.profile.settings.payment.add;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.Validator;
import com.dalnolor.app.home.MainActivity;

import java.util.concurrent.TimeUnit;

/**
 * Card entry: number, expiry and CVV. After the card is saved the screen goes back to the card
 * list, the pass payment or the diamond payment that opened it.
 */
public class PaymentFragmentAdd extends BaseFragment implements IPaymentFragmentAdd {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.et_card_number)
    TextInputEditText etCardNumber;
    @BindView(R.id.til_card_number)
    TextInputLayout tilCardNumber;
    @BindView(R.id.et_exp_month)
    TextInputEditText etExpMonth;
    @BindView(R.id.til_exp_month)
    TextInputLayout tilExpMonth;
    @BindView(R.id.et_exp_year)
    TextInputEditText etExpYear;
    /**
     * The expiry year has no layout of its own; its errors show on the month's layout.
     */
    @BindView(R.id.et_cvv)
    TextInputEditText etCvv;
    @BindView(R.id.til_cvv)
    TextInputLayout tilCvv;
    @BindView(R.id.rl_save_btn)
    RelativeLayout rlSaveBtn;

    Unbinder unbinder;
    MainActivity mainActivity;
    /**
     * Takes this fragment as its progress display and, once attached, as its view.
     */
    PaymentFragmentAddPresenter mPresenter;

    public static PaymentFragmentAdd getInstance() {
        return new PaymentFragmentAdd();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_payment_add;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        mPresenter = new PaymentFragmentAddPresenter(this);
        mainActivity.setUpToolbar(toolbarTitle);
        tvToolbarTitle.setText(getString(R.string.add_card));
    }

    @OnTextChanged(value = R.id.et_card_number, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterCardNumberInput(Editable editable) {
        // Groups the digits in fours while typing; the replace calls this again, and then nothing
        // changes.
        String formatted = Validator.reformatCreditCard(editable.toString());
        if (!formatted.equals(editable.toString())) {
            editable.replace(0, editable.length(), formatted);
        }
    }

    @OnClick(R.id.rl_save_btn)
    public void onSaveClick() {
        // Sends the number with its grouping spaces; the presenter strips them before checking.
        mPresenter.tryToAddCard(etCardNumber.getText().toString(), etExpMonth.getText().toString(),
                etExpYear.getText().toString(), etCvv.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached on every resume and detached on every pause; the presenter opens a fresh
        // CompositeDisposable on each attach.
        mPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.detachView();
    }

    @Override
    public void clearAllErrors() {
        // Clears the three error slots; the expiry year shares the month's.
        Validator.resetErrors(tilCardNumber, tilExpMonth, tilCvv);
    }

    @Override
    public void onCardNumberValidationFailed() {
        tilCardNumber.setErrorEnabled(true);
        tilCardNumber.setError(getString(R.string.card_number_error));
    }

    @Override
    public void onExpiryValidationFailed() {
        tilExpMonth.setErrorEnabled(true);
        // One error covers month and year alike, since the presenter checks them together.
        tilExpMonth.setError(getString(R.string.card_expiry_error));
    }

    @Override
    public void onCvvValidationFailed() {
        tilCvv.setErrorEnabled(true);
        tilCvv.setError(getString(R.string.card_cvv_error));
    }

    @Override
    public void onCardAdded() {
        clearAllErrors();
        showSuccess(getString(R.string.card_added));
        // The back press is delayed 1500 ms so the card-added message shows before the screen
        // closes.
        delayedBackPress(1500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding also removes the card number's text watcher and the save listener.
        unbinder.unbind();
    }
}
