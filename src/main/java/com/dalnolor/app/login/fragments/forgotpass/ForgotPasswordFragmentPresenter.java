package com.dalnolor.app.login.fragments.forgotpass;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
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
 * Checks the e-mail and asks the server (user/retrieve) to send the user a password reset.
 */
public class ForgotPasswordFragmentPresenter extends BasePresenter<IForgotPasswordFragment> {

    /**
     * Made fresh on each attach and disposed on detach, so it holds only this resume's requests.
     */
    private CompositeDisposable subscription;
    private ISVProgress iSVProgress;

    ForgotPasswordFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(IForgotPasswordFragment mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    /**
     * Only valid while attached, since it uses the view and the current subscription. Old errors
     * are cleared on every try.
     */
    void tryToResetPassword(String email) {
        getMvpView().clearAllErrors();
        // An invalid address never reaches the server.
        if (!Validator.isValid(email, Validator.PATTERN_EMAIL)) {
            getMvpView().onEmailValidationFailed();
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("email", email);

        // Hidden again in onNext and onError, so every outcome takes the progress down.
        iSVProgress.showSVProgress();
        subscription.add(RequestApiController.get()
                .resetPassword(params)
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only hides the progress and shows no message.
                        e.printStackTrace();
                        iSVProgress.hidePSVProgress();
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        iSVProgress.hidePSVProgress();
                        if (response.isSuccessful()) {
                            getMvpView().onResetSent();
                        } else if (response.code() == 400) {
                            ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                            // A 400 shows the first error description from the error body.
                            iSVProgress.showPSVPError(errorBody.getMError().get(0).getMErrordesc());
                        } else if (response.code() == 404 || response.code() == 500) {
                            iSVProgress.showPSVPErrorInternal();
                        }
                    }
                }));
    }
}
