/*
 * Validates sign-in input, runs the login request and, once the session is stored, sends the
 * device token before routing the user. A CompositeDisposable made in attachView collects both
 * requests and is handed to RxUtil in detachView, so tryToSignIn and saveToken must run between
 * those two calls. The login result reaches the view through onSuccessful, which comes back to
 * saveToken with the stored token. Only a successful token update leads to goHome or goTerms.
 */
package com.dalnolor.app.login.fragments.signin;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.requests.FirebaseTokenRequest;
import com.dalnolor.app.api.models.requests.LoginRequest;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.Validator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Class SignInFragmentPresenter
 */
public class SignInFragmentPresenter extends BasePresenter<ISignInFragment> {

    /**
     * Shows and hides the progress indicator and error messages; the fragment passes itself in
     * here.
     */
    private ISVProgress iSVProgress;
    /**
     * Null until the first attachView and replaced on each attach.
     */
    private CompositeDisposable subscription;

    SignInFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(ISignInFragment mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    private boolean validateSignInForm(String emailAddress, String password) {
        // Errors from the last attempt are cleared first, and both fields are checked without
        // stopping at the first failure, so both messages can show at once.
        getMvpView().clearAllErrors();
        boolean valid = true;

        if (!Validator.isValid(emailAddress,
                "^[_\\p{L}0-9-\\+]+(\\.[_\\p{L}0-9-]+)*@[\\p{L}0-9-]+(\\.[\\p{L}0-9-]+)*(\\.[\\p{L}-z]{2,})$")) {
            getMvpView().onEmailValidationFailed();
            valid = false;
        }

        // The pattern takes 6 to 32 characters drawn from letters, digits and !@#$%^&*. For
        // example, "abc12" has five characters and fails, and "abc 123" fails on the space.
        if (!Validator.isValid(password, "^[A-Za-z\\d!@#$%^&*]{6,32}$")) {
            getMvpView().onPasswordValidationFailed();
            valid = false;
        }
        return valid;
    }

    void tryToSignIn(String emailAddress, String password) {
        if (validateSignInForm(emailAddress, password)) {
            Timber.i("Validation passed!");
            // Progress is hidden in both onNext and onError, so a finished request clears it
            // either way.
            iSVProgress.showSVProgress();
            final LoginRequest loginUserRequest = new LoginRequest(emailAddress, password);
            subscription.add(RequestApiController.get().loginUser(loginUserRequest)
                    .subscribeWith(new DisposableObserver<Response<LoginResponse>>() {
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
                public void onNext(Response<LoginResponse> response) {
                    iSVProgress.hidePSVProgress();
                    if (response.isSuccessful()) {
                        LoginResponse body = response.body();
                        if (body != null) {
                            // The token is stored before the user and before onSuccessful, so the
                            // session holds it before saveToken sends its follow-up request.
                            UserSession.get().login(body.getMData().getMToken());
                            UserSession.get().saveSessionUser(body.getMData().getMUser());
                            // A termsAccepted value of 1 counts as accepted; any other value later
                            // leads to the terms screen.
                            getMvpView().onSuccessful(body.getMData().getMUser().getTermsAccepted() == 1);
                        }
                    } else {
                        if (response.code() == 400) {
                            ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                            // Only the first entry's description from a 400 error body is shown.
                            String errorMessage = errorBody.getMError().get(0).mErrordesc;
                            iSVProgress.showPSVPError(errorMessage);
                        } else if (response.code() == 404 || response.code() == 500) {
                            iSVProgress.showPSVPErrorInternal();
                        }
                    }
                }
            }));

        }
    }

    void saveToken(String token , boolean termsAccepted) {
        // retry(5) resubscribes up to five times after an error, so there are at most six
        // attempts; after that the error is only logged and no navigation happens.
        subscription.add(RequestApiController.get().updateDeviceToken(new FirebaseTokenRequest(token)).retry(5).subscribe(response -> {
            Timber.d("isSuccessful: " + response.isSuccessful() + "\n"
                    + "code: " + response.code() + "\n"
                    + " message: " + response.message());
            // An unsuccessful response also leaves the user on this screen.
            if (response.isSuccessful()) {
                if (termsAccepted) getMvpView().goHome();
                else getMvpView().goTerms();
            }
        }, throwable -> Timber.e(throwable)));

    }
}
