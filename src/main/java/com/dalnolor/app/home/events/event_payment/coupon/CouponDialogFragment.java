/*
 * Dialog that takes a coupon code for one event pass, has the presenter check it, and shows the
 * discounted price. The event and pass arrive as arguments, and the parent fragment, cast to
 * ICouponDialogFragment, receives the outcome. Presenter answers switch between the progress bar,
 * the check group and the valid group.
 */
package com.dalnolor.app.home.events.event_payment.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Pass;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.helpers.Utils;

import java.text.DecimalFormat;
import java.util.Locale;

public class CouponDialogFragment extends DialogFragment implements ICouponDialog {

  @BindView(R.id.root_coupon_dialog) ConstraintLayout root;
  @BindView(R.id.group_check) Group groupCheck;
  @BindView(R.id.group_valid) Group groupValid;
  @BindView(R.id.tiet_coupon) TextInputEditText tietCoupon;
  @BindView(R.id.til_coupon) TextInputLayout tilCoupon;
  @BindView(R.id.progress) ProgressBar progress;
  @BindView(R.id.new_price_label) TextView newPriceLabel;
  @BindView(R.id.new_price_value) TextView newPriceValue;

  private CouponDialogPresenter presenter;
  Unbinder unbinder;
  private Event event;
  private Pass pass;
  /**
   * Discounted price from the last validCoupon call; it stays 0.0 until the server has accepted a
   * coupon.
   */
  private double newPrice;

  private ICouponDialogFragment iCouponDialogFragment;

  /**
   * The event goes in as a Parcelable and the pass as a Serializable, and onCreateView reads both
   * back under the same keys.
   */
  public static CouponDialogFragment getDialogInstance(Event event, Pass pass) {
    CouponDialogFragment couponDialog = new CouponDialogFragment();
    Bundle args = new Bundle();
    args.putParcelable("event", event);
    args.putSerializable("pass", pass);
    couponDialog.setArguments(args);
    return couponDialog;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The presenter creates its disposable on attach, so checkCoupon depends on this having run.
    presenter.attachView(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.detachView();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_coupon_check, container, false);
    unbinder = ButterKnife.bind(this, view);
    // A new presenter is made each time the view is created, and the following onResume attaches
    // it.
    presenter = new CouponDialogPresenter();
    if (getArguments() != null) {
      this.event = getArguments().getParcelable("event");
      this.pass = (Pass) getArguments().getSerializable("pass");
      newPriceLabel.setText(String.format(getString(R.string.event_pass_type), pass.getName()));
    } else {
      // Without arguments there is no event or pass to check, so the dialog closes itself.
      this.dismiss();
    }

    try {
      // If the parent does not implement the interface, the error is only printed and the field
      // stays null.
      this.iCouponDialogFragment = (ICouponDialogFragment) getParentFragment();
    } catch (ClassCastException e) {
      e.printStackTrace();
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @OnClick({ R.id.btn_check, R.id.btn_cancel, R.id.btn_accept }) public void onViewClicked(View
      view) {
    // Any earlier error shown under the input is cleared before the click is handled.
    tilCoupon.setErrorEnabled(false);
    switch (view.getId()) {
      case R.id.btn_check:
        onProgressValidate();
        // The spinner is shown first, and the presenter later calls validCoupon or invalidCoupon,
        // which hide it.
        presenter.checkCoupon(tietCoupon.getText().toString().trim(), event.getMId());
        break;
      case R.id.btn_cancel:
        iCouponDialogFragment.onCouponCanceled();
        dismiss();
        break;
      case R.id.btn_accept:
        iCouponDialogFragment.onCouponUsed(newPrice, tietCoupon.getText().toString().trim());
        dismiss();
        break;
    }
  }

  @Override public void invalidCoupon(String message) {
    tilCoupon.setErrorEnabled(true);
    tilCoupon.setError(message);
    onInvalidCoupon();
  }

  @Override public void validCoupon(double percent) {
    DecimalFormat mDecimalFormat = new DecimalFormat("#.00");
    // percent is a fraction. For example, a price of 19.99 and 0.15 give 19.99 - 2.9985 = 16.9915,
    // and the next line rounds to cents: 1699.15 rounds to 1699, and dividing by 100 gives 16.99.
    newPrice = pass.getPrice() - pass.getPrice() * percent;
    newPrice = Math.round(newPrice * (double) 100) / (double) 100;
    // The pattern '#.00' always prints two decimals, so 40 shows as 40.00.
    newPriceValue.setText(Utils.fromHtml(
        String.format(Locale.getDefault(), getString(R.string.discount_price), pass.getCurrency(),
            mDecimalFormat.format(pass.getPrice()), mDecimalFormat.format(newPrice))));
    onValidCoupon();
  }

  private void onProgressValidate() {
    progress.setVisibility(View.VISIBLE);
    groupCheck.setVisibility(View.GONE);
  }

  private void onInvalidCoupon() {
    progress.setVisibility(View.GONE);
    groupCheck.setVisibility(View.VISIBLE);
  }

  private void onValidCoupon() {
    // The check group stays hidden, as onProgressValidate left it.
    groupValid.setVisibility(View.VISIBLE);
    progress.setVisibility(View.GONE);
  }

  public interface ICouponDialogFragment {
    void onCouponUsed(double newPrice, String couponCode);

    void onCouponCanceled();
  }
}
