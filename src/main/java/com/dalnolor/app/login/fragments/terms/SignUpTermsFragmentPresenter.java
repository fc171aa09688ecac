/*
 * Sends the terms acceptance request for the fragment and reports the outcome. Progress and error
 * messages go to the ISVProgress given at construction, while success goes to the attached view
 * through getMvpView. The request container exists from attachView to detachView, so
 * tryToConfirmTermsUser must be called while a view is attached.
 */
package com.dalnolor.app.login.fragments.terms;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Presenter for the sign-up terms fragment
 */
public class SignUpTermsFragmentPresenter extends BasePresenter<ISignUpTermsFragment> {

    /**
     * Recreated on each attachView, so every attach starts with a fresh container.
     */
    private CompositeDisposable subscription;
    private ISVProgress iSVProgress;

    /**
     * Constructor for the SignUpTermsFragmentPresenter
     */
    SignUpTermsFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(ISignUpTermsFragment mvpISignUpTermsFragment) {
        super.attachView(mvpISignUpTermsFragment);
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        Timber.i("DetachView");

        // The accept request started while attached is handed to RxUtil.unSubscribe when the
        // fragment pauses.
        RxUtil.unSubscribe(subscription);

    }

    /**
     * Confirm acceptance of terms
     */
    void tryToConfirmTermsUser() {
        iSVProgress.showSVProgress();
        // Requires a prior attachView, because the container is null until then.
        subscription.add(RequestApiController.get().acceptTerms()
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        iSVProgress.hidePSVProgress();
                        iSVProgress.showPSVPErrorInternal();
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        iSVProgress.hidePSVProgress();
                        if (response.isSuccessful()) {
                            // Any 2xx response triggers the callback; the JSON body is not read.
                            getMvpView().onUserRegistrationSuccess();
                        } else if (response.code() == 400) {
                            ErrorBody errorModel = ApiManager.parseError(response.errorBody());
                            // Only the first parsed error description is displayed.
                            iSVProgress.showPSVPError(errorModel.getMError().get(0).getMErrordesc());

                        } else if (response.code() == 404 || response.code() == 500) {
                            // Other failure codes only hide the progress and show no message.
                            iSVProgress.showPSVPErrorInternal();
                        }
                    }
                }));
    }
}
