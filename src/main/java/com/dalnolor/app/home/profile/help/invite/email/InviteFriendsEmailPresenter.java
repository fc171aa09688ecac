/*
 * Validates the invite form and sends it to the API. The comma-separated email list is checked
 * address by address and written back to the view in a normalised "a, b, " form; the message is
 * limited to 250 characters. When both pass, whitespace is stripped from the emails, they are
 * joined with commas and posted with the message as a JSON body while a progress indicator is
 * shown. The response is mapped to success, a server-supplied error text, or a generic internal
 * error. The subscription container exists only between attachView and detachView, and detaching
 * disposes an in-flight request.
 */
package com.dalnolor.app.home.profile.help.invite.email;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

public class InviteFriendsEmailPresenter extends BasePresenter<IInviteFriendsEmail> {

    private CompositeDisposable subscription;

    private ISVProgress iSVProgress;

    /**
     * The progress sink is held separately from the attached view and is used for the spinner and
     * the result messages.
     */
    InviteFriendsEmailPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(IInviteFriendsEmail mvpView) {
        super.attachView(mvpView);
        // A fresh container on each attach, since the previous one was disposed on detach.
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposes every request added since attach, so no response callback runs after the view
        // is gone.
        RxUtil.unSubscribe(subscription);
    }

    private String makeEmails(String emails) {
        List<String> emailList = new ArrayList<>();
        Collections.addAll(emailList, emails.replaceAll("\\s", "").split(","));
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : emailList)
            stringBuilder.append(str).append(",");
        String updatedEmails = stringBuilder.toString();
        // Removes the comma appended after the last entry; an empty input gives [""], then ",",
        // then "".
        return updatedEmails.substring(0, updatedEmails.length() - 1);
    }

    void validateFormAndSend(String email, String content) {
        // Short-circuit: the message check and its error display run only when every email is
        // valid.
        if (validateEmailField(email) && validateContentField(content)) {
            String emails = makeEmails(email);
            iSVProgress.showSVProgress();
            JsonObject reqBody = new JsonObject();
            reqBody.addProperty("email", emails);
            reqBody.addProperty("message", content);

            // The request is added to the container so detachView can cancel it.
            subscription.add(RequestApiController.get().inviteEmailFriends(reqBody)
                    .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                        @Override
                        public void onNext(Response<JsonObject> value) {
                            iSVProgress.hidePSVProgress();
                            if (value.isSuccessful()) {
                                getMvpView().showSendSuccess();
                                iSVProgress.showSuccessNoStatus();
                            } else if (value.code() == 400) {
                                ErrorBody errorBody = ApiManager.parseError(value.errorBody());
                                String errorMsg = ((com.dalnolor.app.api.models.error.Error) errorBody.getMError().get(0)).mErrordesc;
                                iSVProgress.showPSVPError(errorMsg);
                            } else if (value.code() == 404 || value.code() == 500) {
                                // Any other non-success code only hides the progress, with no
                                // message.
                                iSVProgress.showPSVPErrorInternal();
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

    boolean validateContentField(String content) {
        if (isViewAttached()) {
            // The limit counts characters; exactly 250 passes and 251 fails. When no view is
            // attached the field is treated as invalid.
            if (content.length() > 250) {
                getMvpView().onContentValidateFailed();
                return false;
            } else {
                getMvpView().onContentValidateClear();
                return true;
            }
        } else
            return false;
    }

    private boolean validateEmailField(String emails) {
        List<String> emailList = new ArrayList<>();
        Collections.addAll(emailList, emails.replaceAll("\\s", "").split(","));
        String EMAIL_PATTERN = "^[_\\p{L}0-9-\\+]+(\\.[_\\p{L}0-9-]+)*@[\\p{L}0-9-]+(\\.[\\p{L}0-9-]+)*(\\.[\\p{L}-z]{2,})$";
        boolean result = true;
        getMvpView().clearEmailInput();
        for (String email : emailList) {
            if (!Validator.isValid(email, EMAIL_PATTERN)) {
                result = false;
            }
            // Invalid addresses are written back too, so the user keeps all of the input while the
            // error is shown.
            getMvpView().addEmailInput(email);
        }
        if (result)
            getMvpView().onEmailValidateSuccess();
        else
            getMvpView().onEmailValidateFailed();
        return result;
    }

    void validateEmailContent(String inputStr) {
        if (inputStr.length() > 3 && !inputStr.substring(inputStr.length() - 2).equals(", ") && inputStr.substring(inputStr.length() - 1).equals(" ")) {
            getMvpView().addEmailInput("");
            validateEmailField(inputStr);
        }
    }
}
