/*
 * Turns a Facebook or Google sign-in result into a server login. The provider token goes into a
 * JSON body with a type tag and is posted through RequestApiController.authorizeSocialUser. On
 * success the server token and user are stored in UserSession, and the view is told whether terms
 * were accepted. The jsonObject field is shared state: each login overwrites it, and storeUserData
 * reads its type later, when the response arrives. saveToken then registers a device token and
 * sends the view home or to terms, and detachView ends pending work.
 */
package com.dalnolor.app.login.fragments.start;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.requests.FirebaseTokenRequest;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import lombok.NonNull;

import retrofit2.Response;

import timber.log.Timber;

public class StartFragmentPresenter extends BasePresenter<IStartFragment> {

    /**
     * Holds every request started here; it is created in attachView or tryToAuthorizeSocial and
     * handed to RxUtil.unSubscribe in detachView.
     */
    private CompositeDisposable subscription;
    /**
     * Body of the most recent social login request; storeUserData reads its "type" when a response
     * arrives, so it always reflects the latest login started.
     */
    private JsonObject jsonObject;
    /**
     * Progress and error UI driven around the server call.
     */
    private ISVProgress mIsvProgress;

    StartFragmentPresenter(ISVProgress isvProgress) {
        mIsvProgress = isvProgress;
    }

    /***
     * Facebook login callback
     * @param mCallbackManager - FB sdk callback manager
     */
    void handleFacebookCallback(CallbackManager mCallbackManager) {
        // Only onSuccess leads to a server call; cancel just logs and a Facebook error only prints
        // its stack trace.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Timber.i("LoginFacebookResponse:");
                Timber.i(loginResult.toString());
                Timber.i(loginResult.getAccessToken().getToken());

                // Try to log in on the server
                tryToLoginFacebook(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Timber.i("cancel");
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
    }

    /***
     * Google login callback
     * @param result GoogleSignInResult
     */
    void handleGoogleSignInResult(GoogleSignInResult result) {
        Timber.i("handleSignInResult:" + result.isSuccess());

        // A server call is made only when the result succeeded and carries a non-null account; a
        // failed result is logged with its status.
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();

            if (acct != null) {
                Timber.i("result: " + result.toString() + "\n" + result.getSignInAccount().getServerAuthCode() + "\n" + result.getSignInAccount().getIdToken());

                // The ID token is what the server receives, not the server auth code logged above.
                tryToLoginGoogle(acct.getIdToken());

            }

        } else {
            Timber.i("result-false: " + result.getStatus().getStatusMessage());
            Timber.i("result-false: " + result.getStatus().toString());
        }
    }

    /***
     * Call this on googleSignOut
     * @param googleApiClient GoogleApiClient
     */
    void handleGoogleSignOut(GoogleApiClient googleApiClient) {
        // The sign-out status is only logged; no session state in this class is cleared.
        Auth.GoogleSignInApi.signOut(googleApiClient)
                .setResultCallback(status ->
                        Timber.i("Logout: " + status.getStatusMessage()));
    }

    private void tryToLoginGoogle(@NonNull String token) {
        // A null token fails fast, with the message "authToken", before any request body is built.
        if (token == null) {
            throw new NullPointerException("authToken");
        }

        // Builds {"token": <id token>, "type": "GP"} and keeps it in the field so storeUserData
        // can later pick the Google path.
        jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("type", "GP");

        tryToAuthorizeSocial(jsonObject);
    }

    private void tryToLoginFacebook(@NonNull String token) {
        if (token == null) {
            throw new NullPointerException("authToken");
        }

        // Same body shape as the Google path, tagged "FB" so storeUserData picks loginByFacebook.
        jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("type", "FB");

        tryToAuthorizeSocial(jsonObject);
    }

    private void tryToAuthorizeSocial(JsonObject jsonObject) {
        // A new disposable is made only when the one from attachView was disposed on detach, so
        // everything added stays cleared by detachView.
        if (subscription == null || subscription.isDisposed()) { subscription = new CompositeDisposable(); }
        // Shown before the request; onError, onNext and detachView hide it, onComplete does not.
        mIsvProgress.showSVProgress();
        subscription.add(RequestApiController.get()
                .authorizeSocialUser(jsonObject)
                .subscribeWith(new DisposableObserver<Response<LoginResponse>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mIsvProgress.hidePSVProgress();
                    }

                    @Override
                    public void onNext(Response<LoginResponse> responseLogin) {
                        // Hidden on every response, whatever its HTTP code.
                        mIsvProgress.hidePSVProgress();
                        Timber.i(responseLogin.toString());

                        // A successful response with a body stores the server token by provider
                        // and saves the user. The view then gets true only when getTermsAccepted
                        // equals 1, e.g. 0 yields false.
                        if (responseLogin.isSuccessful()) {
                            LoginResponse loginResponse = responseLogin.body();
                            if (loginResponse != null) {
                                storeUserData(loginResponse);

                                UserSession.get().saveSessionUser(loginResponse.getMData().getMUser());
                                getMvpView().onSuccessful(loginResponse.getMData().getMUser().getTermsAccepted() == 1);
                            }
                        } else if (responseLogin.code() == 400) {
                            // A 400 shows the description of the first entry in the parsed error
                            // list.
                            ErrorBody errorBody = ApiManager.parseError(responseLogin.errorBody());
                            mIsvProgress.showPSVPError(errorBody.getMError().get(0).getMErrordesc());
                        } else if (responseLogin.code() == 404 || responseLogin.code() == 500) {
                            // 404 and 500 show a generic internal error; any other non-success
                            // code shows nothing.
                            mIsvProgress.showPSVPErrorInternal();
                        }
                    }
                }));
    }

    /**
     * Chooses the session login method from the type of the last request body; a type other than
     * "FB" or "GP" stores nothing.
     */
    private void storeUserData(LoginResponse loginResponse) {
        if (jsonObject.get("type").getAsString().equals("FB")) {
            UserSession.get().loginByFacebook(loginResponse.getMData().getMToken());
        } else if (jsonObject.get("type").getAsString().equals("GP")) {
            UserSession.get().loginByGoogle(loginResponse.getMData().getMToken());
        }
    }

    /**
     * Sends the device token, and retry(5) resubscribes after errors, for up to six attempts in
     * all. Only a successful response navigates: home when terms were accepted, otherwise the
     * terms screen. Non-success responses and a final error are only logged. subscription must
     * already exist, so this is called after attachView or a login attempt.
     */
    void saveToken(String token, boolean isTermsAccepted) {

        subscription.add(RequestApiController.get().updateDeviceToken(new FirebaseTokenRequest(token))
                .retry(5).subscribe(response -> {
                    Timber.d("isSuccessful: " + response.isSuccessful() + "\ncode: " + response.code() + "\n" +
                            " message: " + response.message());

                    if (response.isSuccessful()) {
                        if (isTermsAccepted) {
                            getMvpView().goHome();
                        } else {

                            getMvpView().goTerms();
                        }
                    }
                }, throwable -> Timber.e(throwable)));

    }

    @Override
    public void attachView(IStartFragment mvpView) {
        super.attachView(mvpView);
        // A fresh container is made when the previous one was disposed on detach and cannot be
        // reused; one that tryToAuthorizeSocial filled before this attach is kept.
        if (subscription == null || subscription.isDisposed()) { subscription = new CompositeDisposable(); }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Pending requests go to RxUtil.unSubscribe. The progress indicator is hidden as well,
        // since a request still running at detach may not reach onNext or onError before the view
        // is gone.
        RxUtil.unSubscribe(subscription);
        mIsvProgress.hidePSVProgress();
    }
}
