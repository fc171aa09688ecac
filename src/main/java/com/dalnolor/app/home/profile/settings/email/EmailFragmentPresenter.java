/*
 * Changes the user's email in three steps. It checks a password and email pair against fixed
 * patterns, sends both in a JSON body through the update-email request, and routes the response to
 * the view or to the progress and error display. attachView creates a fresh disposable container
 * and detachView disposes it. tryToChangeEmail therefore relies on being called while a view is
 * attached. The view is first asked to clear old errors, then told about each failed field, so
 * every invalid field is flagged in one pass.
 */
package com.dalnolor.app.home.profile.settings.email;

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

public class EmailFragmentPresenter extends BasePresenter<IEmailFragment> {

    /**
     * Tracks the in-flight update request so detaching can cancel it.
     */
    private CompositeDisposable subscription;
    private ISVProgress iSVProgress;

    EmailFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(IEmailFragment mvpView) {
        super.attachView(mvpView);
        // A new container is made on every attach because a disposed CompositeDisposable
        // immediately disposes anything added to it later.
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing here stops callbacks of a pending request from reaching the detached view.
        RxUtil.unSubscribe(subscription);
    }

    void tryToChangeEmail(String password, String email){
        // Invalid input never reaches the network; the form check has already flagged the bad
        // fields on the view.
        if(validateChangeForm(password, email)) {
            JsonObject params = new JsonObject();
            params.addProperty("email", email);
            params.addProperty("password", password);
            performUpdateEmail(params);
        }
    }

    private void performUpdateEmail(final JsonObject params) {

        // Each result path, onNext or onError, hides this indicator again; onComplete only logs.
        iSVProgress.showSVProgress();

        subscription.add(RequestApiController
                .get()
                .updateUserEmail(params)
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {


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
                    public void onNext(Response<JsonObject> response) {
                        iSVProgress.hidePSVProgress();

                        // Any 2xx code is success. A 400 shows the server's message, while a 404
                        // or 500 shows a generic internal error. Any other code only hides the
                        // progress indicator.
                        if(response.isSuccessful()){
                            getMvpView().onUpdateSuccess();
                        }
                        else if(response.code() == 400){
                            ErrorBody errorResponse = ApiManager.parseError(response.errorBody());
                            // Only the first entry of the parsed error list is shown.
                            iSVProgress.showPSVPError(errorResponse.getMError().get(0).mErrordesc);
                        } else if(response.code() == 404 || response.code() == 500) {
                            iSVProgress.showPSVPErrorInternal();
                        }
                    }
                }));

    }

    private boolean validateChangeForm(String password, String email){
        // Clearing first keeps messages from a previous attempt from lingering next to fields that
        // are now valid.
        getMvpView().clearAllErrors();
        boolean isValid = true;

        // Accepts 6 to 32 characters of ASCII letters, digits and !@#$%^&*; "abc12" (5 chars)
        // fails, "abc123" passes.
        if (!Validator.isValid(password, "^[A-Za-z\\d!@#$%^&*]{6,32}$")) {
            getMvpView().onPasswordCurrentValidationFailed();
            isValid = false;
        }

        if (!Validator.isValid(email,
                "^[_\\p{L}0-9-\\+]+(\\.[_\\p{L}0-9-]+)*@[\\p{L}0-9-]+(\\.[\\p{L}0-9-]+)*(\\.[\\p{L}-z]{2,})$")) {
            getMvpView().onEmailValidationFailed();
            isValid = false;
        }

        return isValid;
    }
}
