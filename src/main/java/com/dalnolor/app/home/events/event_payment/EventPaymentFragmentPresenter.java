/*
 * Loads the Stripe customer's cards and creates the charge for an event pass, reporting results to
 * the attached view. The hosting fragment passes itself as the progress indicator. Every attach
 * opens a fresh request container and fetches cards, and every detach disposes it, so a charge
 * must be started while attached. A card id stored from the adapter and the pass price at the
 * moment of purchase together make up the payment request. Depending on the response, the view is
 * told to show success, open the team dialog, or reset the coupon.
 */
package com.dalnolor.app.home.events.event_payment;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.Pass;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.requests.PaymentRequest;
import com.dalnolor.app.api.models.responses.CustomerResponse;
import com.dalnolor.app.api.models.responses.PaymentResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import org.joda.time.DateTime;

import retrofit2.Response;

import timber.log.Timber;

public class EventPaymentFragmentPresenter extends BasePresenter<IEventPaymentFragment> {
    /**
     * Recreated on each attach; `createCharge` adds to it, so calling that method before attach
     * would find it null.
     */
    private CompositeDisposable subscription;
    private ISVProgress iSVProgress;
    private Pass mPass;
    private Event mEvent;
    /**
     * Set from the card picker; it is sent unchanged as the payment source.
     */
    private String cardToken;

    public Pass getMPass() {
        return mPass;
    }

    public void setMPass(Pass mPass) {
        this.mPass = mPass;
    }

    public Event getMEvent() {
        return mEvent;
    }

    public void setMEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    EventPaymentFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }


    @Override
    public void attachView(IEventPaymentFragment mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();
        getCardList();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposes both the card fetch and any charge still in flight.
        RxUtil.unSubscribe(subscription);
    }

    private void getCardList() {
        // Each response branch and `onError` hides the spinner; a completion with no value never
        // hides it.
        iSVProgress.showSVProgress();
        subscription.add(
                RequestApiController.get().getStripeCustomer()
                        .subscribeWith(
                                new DisposableObserver<Response<CustomerResponse>>() {
                                    @Override
                                    public void onComplete() {
                                        Timber.i("Completed");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        iSVProgress.hidePSVProgress();
                                    }

                                    @Override
                                    public void onNext(Response<CustomerResponse> customerResponseResponse) {
                                        iSVProgress.hidePSVProgress();
                                        if (customerResponseResponse.isSuccessful()) {

                                            CustomerResponse customerResponse = customerResponseResponse.body();

                                            // The nested sources list goes straight to the view; a
                                            // successful reply without data leaves the list
                                            // unchanged.
                                            if (customerResponse != null && customerResponse.mData != null)
                                                getMvpView().setupCardList(customerResponse.mData.mCustomerStripe.mSources.stripeCardList);

                                        } else if (customerResponseResponse.code() == 400) {
                                            ErrorBody error = ApiManager.parseError(customerResponseResponse.errorBody());
                                            // Only the first entry of the server's error list is
                                            // shown.
                                            iSVProgress.showPSVPError(error.getMError().get(0).mErrordesc);
                                        } else if (
                                                customerResponseResponse.code() == 404
                                                        || customerResponseResponse.code() == 500) {
                                            // Status codes other than 400, 404 or 500 end with the
                                            // spinner hidden and nothing else shown.
                                            iSVProgress.showPSVPErrorInternal();
                                        }
                                    }
                                }));
    }

    void setCardAndCustomerToken(String cardToken) {
        this.cardToken = cardToken;
    }

    void createCharge(boolean withCoupon, String coupon) {
        iSVProgress.showSVProgress();
        PaymentRequest payment;
        // The coupon argument is included only when a coupon was accepted; otherwise the
        // six-argument request is used. The price is read now, so it already reflects any
        // discount.
        if (withCoupon)
            payment = new PaymentRequest(mEvent.getMId(), mPass.getPrice(), mEvent.getMCurrency(), cardToken, "payment", mPass.getId(), coupon);
        else
            payment = new PaymentRequest(mEvent.getMId(), mPass.getPrice(), mEvent.getMCurrency(), cardToken, "payment", mPass.getId());

        subscription.add(
                RequestApiController.get().createCharge(payment)
                        .subscribeWith(
                                new DisposableObserver<Response<PaymentResponse>>() {
                                    @Override
                                    public void onComplete() {
                                        Timber.i("Completed");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        iSVProgress.hidePSVProgress();
                                    }

                                    @Override
                                    public void onNext(Response<PaymentResponse> paymentResponseResponse) {
                                        iSVProgress.hidePSVProgress();
                                        if (paymentResponseResponse.isSuccessful()) {
                                            PaymentResponse paymentResponse = paymentResponseResponse.body();
                                            // Success needs an HTTP success code, the body's
                                            // success flag and a Stripe status of "succeeded";
                                            // anything less shows "Payment error".
                                            if (paymentResponse != null && paymentResponse.mData.mSuccess && paymentResponse.mData.mChargesStripe.mStatus.equals("succeeded")) {
                                                // Records the purchase on the event as the pass id
                                                // plus today's date in day-month-year form.
                                                mEvent.setMOrder(new Event.Order(mPass.getId(), new DateTime(System.currentTimeMillis()).toString("dd-MM-YYYY")));
                                                // Pass id 1 leads to the single-player confirmation,
                                                // while any higher id opens team creation.
                                                if (mPass.getId() > 1)
                                                    getMvpView().showCreateTeamDialog();
                                                else
                                                    getMvpView().onSingePlayerBought();
                                            } else iSVProgress.showPSVPError("Payment error");


                                        } else if (paymentResponseResponse.code() == 400) {
                                            ErrorBody error = ApiManager.parseError(paymentResponseResponse.errorBody());
                                            iSVProgress.showPSVPError(error.getMError().get(0).mErrordesc);
                                            // After a rejected charge, the view clears the coupon
                                            // and restores the base price before another attempt.
                                            getMvpView().reset();
                                        } else if (
                                                paymentResponseResponse.code() == 404
                                                        || paymentResponseResponse.code() == 500) {
                                            iSVProgress.showPSVPErrorInternal();
                                            getMvpView().reset();
                                        }
                                    }
                                }));
    }

}
