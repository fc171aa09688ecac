/*
 * Validates contact form input and sends it as a JSON object with title and message properties. It
 * then maps the HTTP outcome to calls on the attached view or on the progress interface.
 * attachView creates a fresh CompositeDisposable and detachView disposes it, so a request still
 * pending when the view pauses is dropped. Progress is shown before the request and hidden in
 * either onNext or onError.
 */
package com.dalnolor.app.home.profile.help.contactus;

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

public class ContactUsPresenter extends BasePresenter<IContactUsFragment> {
    private CompositeDisposable subscription;
    /**
     * Receives the progress and error display calls; it is supplied at construction, separately
     * from the view attached later.
     */
    private ISVProgress isvProgress;

    ContactUsPresenter(ISVProgress isvProgress) {
        this.isvProgress = isvProgress;
    }

    @Override
    public void attachView(IContactUsFragment mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    void tryToSendMessage(String title, String message) {
        // Nothing is sent when either check fails, because the view is already showing the errors
        // by then.
        if (validateSendMessage(title, message)) {
            JsonObject sendObj = new JsonObject();
            sendObj.addProperty("title", title);
            sendObj.addProperty("message", message);
            performSendMessageRequest(sendObj);
        }
    }

    private void performSendMessageRequest(JsonObject sendObj) {
        isvProgress.showSVProgress();
        subscription.add(RequestApiController.get().sendNewMessage(sendObj)
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isvProgress.hidePSVProgress();
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        isvProgress.hidePSVProgress();
                        // A 400 shows the first error description from the server; 404 and 500
                        // show a generic internal error; any other unsuccessful code only hides
                        // the progress.
                        if (response.isSuccessful()) {
                            getMvpView().showSendSuccess();
                        } else if (response.code() == 400) {
                            ErrorBody error = ApiManager.parseError(response.errorBody());
                            isvProgress.showPSVPError(error.getMError().get(0).mErrordesc);
                        } else if (response.code() == 404 || response.code() == 500) {
                            isvProgress.showPSVPErrorInternal();
                        }
                    }
                }));
    }

    private boolean validateSendMessage(String title, String message) {
        // Errors are reset first, so a field corrected since the last attempt loses its old
        // message.
        getMvpView().clearAllErrors();
        boolean valid = true;
        // Both checks always run, so both fields can be flagged at once. For example, the title
        // "Hi" (2 chars) with a 20-char message marks both fields, while "Help" with a 30-char
        // message passes.
        if(title.length() < 3 ){
            getMvpView().onTitleValidateFailed();
            valid = false;
        }

        if(message.length() < 30){
            getMvpView().onContentValidateFailed();
            valid = false;
        }
        return valid;
    }
}
