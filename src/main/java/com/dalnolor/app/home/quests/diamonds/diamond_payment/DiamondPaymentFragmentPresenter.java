/*
 * Loads the user's saved Stripe cards and charges the selected card for a diamond pack, reporting
 * progress and errors through the ISVProgress passed in and results through the attached view.
 * attachView creates a fresh CompositeDisposable and requests the card list at once; detachView
 * disposes it, so createCharge runs between the two. The card token comes from
 * setCardAndCustomerToken and the currency from the event given at construction. In both requests,
 * HTTP 400 shows the first server error description and 404 or 500 shows a generic internal error.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_payment;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.Organisation;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.requests.BuyDiamondRequest;
import com.dalnolor.app.api.models.responses.CustomerResponse;
import com.dalnolor.app.api.models.responses.DiamondResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class DiamondPaymentFragmentPresenter extends BasePresenter<IDiamondPaymentFragment> {

    /**
     * Recreated on every attachView, so requests from an earlier attachment are not carried over.
     */
    private CompositeDisposable subscription;
    private ISVProgress iSVProgress;
    private Event event;
    /**
     * Null until the user picks a card; the fragment enables the buy button only after that.
     */
    private String cardToken;

    DiamondPaymentFragmentPresenter(ISVProgress iSVProgress, Event event) {
        this.iSVProgress = iSVProgress;
        this.event = event;
    }

    @Override
    public void attachView(IDiamondPaymentFragment mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();
        getCardList();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    void setCardAndCustomerToken(String cardToken) {
        this.cardToken = cardToken;
    }

    /**
     * The request carries the pack price, the event's currency, the selected card token, the
     * literal type "payment" and the number of diamonds. retry(5) resubscribes after an error up
     * to five more times, so one call can send as many as six requests before onError runs.
     */
    void createCharge(Organisation.Diamond diamond) {
        iSVProgress.showSVProgress();
        subscription.add(RequestApiController.get()
                .buyDiamonds(new BuyDiamondRequest(diamond.getPrice(),
                        event.getMCurrency(), cardToken, "payment",
                        diamond.getValue())).retry(5).subscribeWith(new DisposableObserver<Response<DiamondResponse>>() {
            @Override
            public void onNext(Response<DiamondResponse> diamondResponseResponse) {
                // Progress is hidden first, so it disappears whatever the response code.
                iSVProgress.hidePSVProgress();
                if (diamondResponseResponse.isSuccessful()) {
                    DiamondResponse diamondResponse = diamondResponseResponse.body();
                    if (diamondResponse != null) {
                        getMvpView().onSuccessCharge(diamondResponse.getData().getDiamonds());
                    }
                } else {
                    // Only the first error in a 400 body is shown; codes other than 400, 404 and
                    // 500 hide the progress without any message.
                    if (diamondResponseResponse.code() == 400) {
                        ErrorBody errorBody = ApiManager.parseError(diamondResponseResponse
                                .errorBody());
                        iSVProgress.showPSVPError(errorBody.getMError().get(0).getMErrordesc());
                    } else if (diamondResponseResponse.code() == 404 || diamondResponseResponse
                            .code() == 500) {
                        iSVProgress.showPSVPErrorInternal();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing failures only hide progress and print the trace; nothing is
                // shown to the user.
                iSVProgress.hidePSVProgress();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                Timber.i("Completed");
            }
        }));
    }


    /**
     * Fetches the Stripe customer and passes its card sources to the view; called from attachView,
     * so it runs on every resume.
     */
    private void getCardList() {
        iSVProgress.showSVProgress();
        subscription.add(RequestApiController.get().getStripeCustomer()
                .subscribeWith(new DisposableObserver<Response<CustomerResponse>>() {
                    @Override
                    public void onNext(Response<CustomerResponse> customerResponseResponse) {
                        iSVProgress.hidePSVProgress();
                        if (customerResponseResponse.isSuccessful()) {
                            CustomerResponse customerResponse = customerResponseResponse.body();
                            // The list is delivered only when both the body and its data are
                            // present.
                            if (customerResponse != null && customerResponse.mData != null) {
                                getMvpView().setupCardList(customerResponse.mData.mCustomerStripe
                                        .mSources.stripeCardList);
                            }
                        } else {
                            if (customerResponseResponse.code() == 400) {
                                ErrorBody errorBody = ApiManager.parseError(
                                        customerResponseResponse.errorBody());
                                iSVProgress.showPSVPError(errorBody.getMError().get(0)
                                        .getMErrordesc());
                            } else if (customerResponseResponse.code() == 404 ||
                                    customerResponseResponse.code() == 500) {
                                iSVProgress.showPSVPErrorInternal();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        iSVProgress.hidePSVProgress();
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }
                }));
    }
}
