/*
 * Asks the server whether a coupon code applies to an event and reports the result to the attached
 * dialog view. Requests are collected in a disposable that is created on each attach and released
 * on detach.
 */
package com.dalnolor.app.home.events.event_payment.coupon;

import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.requests.CheckCouponRequest;
import com.dalnolor.app.api.models.responses.CheckCouponResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

public class CouponDialogPresenter extends BasePresenter<ICouponDialog> {

  private CompositeDisposable disposable;

  @Override public void attachView(ICouponDialog mvpView) {
    super.attachView(mvpView);
    disposable = new CompositeDisposable();
  }

  /**
   * Requires attachView to have run first, since that is where the disposable is created.
   */
  public void checkCoupon(String couponCode, int event) {
    disposable.add(RequestApiController.get()
        .checkCoupon(new CheckCouponRequest(couponCode, event))
        .subscribeWith(new DisposableObserver<Response<CheckCouponResponse>>() {
          @Override public void onNext(Response<CheckCouponResponse> response) {
            CheckCouponResponse responseBody = response.body();
            if (response.isSuccessful() && responseBody != null) {
              if (responseBody.mData.success) {
                // The server discount is treated as a percentage, so 15 becomes 0.15; casting
                // before dividing keeps 15 / 100 from truncating to 0.
                getMvpView().validCoupon((double) responseBody.mData.discount / 100);
              } else {
                getMvpView().invalidCoupon("Invalid coupon");
              }
            } else {
              // HTTP failures and empty bodies share the generic message, as do transport errors
              // in onError.
              getMvpView().invalidCoupon("Error");
            }
          }

          @Override public void onError(Throwable e) {
            getMvpView().invalidCoupon("Error");
          }

          @Override public void onComplete() {

          }
        }));
  }

  @Override public void detachView() {
    super.detachView();
    // Pending requests are handed to RxUtil.unSubscribe whenever the view detaches, which the
    // dialog does on every pause.
    RxUtil.unSubscribe(disposable);
  }
}
