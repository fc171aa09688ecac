/*
 * tryToAddCard strips the spaces from the number and checks all four fields. Only when every check
 * passes does it post the number, expiry month, expiry year and CVC to addNewCard. Each attachView
 * opens a fresh CompositeDisposable that holds the request, and detachView hands it to
 * RxUtil.unSubscribe. The reply hides the progress display, then either tells the view that the
 * card was added or shows an error.
 */
package com.dalnolor.app.home.profile.settings.payment.add;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.Card;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.Validator;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Checks the card form and saves the card through addNewCard; the card list screens fetch it on
 * their next resume.
 */
public class PaymentFragmentAddPresenter extends BasePresenter<IPaymentFragmentAdd> {

    /**
     * Null until the first attachView, so tryToAddCard needs the view attached.
     */
    private CompositeDisposable subscription;
    private ISVProgress iSVProgress;

    PaymentFragmentAddPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(IPaymentFragmentAdd mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    void tryToAddCard(String number, String month, String year, String cvv) {
        // The number is shown in groups of four; the rules and the server take the digits only.
        String digits = number.replace(" ", "");
        if (validateCardForm(digits, month, year, cvv)) {
            // parseInt gets digits only, because the patterns above accept nothing else; month
            // "07" becomes 7. The two null fields of Card are never read back.
            Card card = new Card(null, digits, Integer.parseInt(month), Integer.parseInt(year), null);
            JsonObject params = new JsonObject();
            params.addProperty("number", card.getCardNumber());
            params.addProperty("exp_month", card.getCardMonthExp());
            params.addProperty("exp_year", card.getCardYearExp());
            // The CVV goes straight from the field, not through the Card object.
            params.addProperty("cvc", cvv);
            performAddCard(params);
        }
    }

    private void performAddCard(JsonObject params) {
        iSVProgress.showSVProgress();
        subscription.add(RequestApiController.get().addNewCard(params)
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure only logs and hides the progress; the view
                        // gets no callback.
                        e.printStackTrace();
                        iSVProgress.hidePSVProgress();
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        iSVProgress.hidePSVProgress();
                        // Any 2xx code means the card was added; a code not handled below, such as
                        // 403, only hides the progress display.
                        if (response.isSuccessful()) {
                            getMvpView().onCardAdded();
                        } else if (response.code() == 400) {
                            ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                            // Shows the description of the first error in the parsed 400 body.
                            iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                        } else if (response.code() == 404 || response.code() == 500) {
                            iSVProgress.showPSVPErrorInternal();
                        }
                    }
                }));
    }

    private boolean validateCardForm(String number, String month, String year, String cvv) {
        // Clears earlier errors, then checks every field without stopping at the first failure, so
        // every bad field is marked at once.
        getMvpView().clearAllErrors();
        boolean isValid = true;

        if (!Validator.isValid(number, Validator.PATTERN_CARD_NUMBER)) {
            getMvpView().onCardNumberValidationFailed();
            isValid = false;
        }

        // Month 1 to 12, year as 2 or 4 digits; whether the card has expired is the server's call.
        if (!Validator.isValid(month, "^(0?[1-9]|1[0-2])$") || !Validator.isValid(year, "^\\d{2}(\\d{2})?$")) {
            getMvpView().onExpiryValidationFailed();
            isValid = false;
        }

        if (!Validator.isValid(cvv, Validator.CVV_PATTERN)) {
            getMvpView().onCvvValidationFailed();
            isValid = false;
        }
        return isValid;
    }
}
