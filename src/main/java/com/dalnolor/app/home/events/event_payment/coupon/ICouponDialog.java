/*
 * Coupon check results: an error message, or the discount as a fraction, e.g. 0.15.
 */
package com.dalnolor.app.home.events.event_payment.coupon;

import com.dalnolor.app.app.MvpView;

interface ICouponDialog extends MvpView {
  void invalidCoupon(String message);

  void validCoupon(double percent);
}
