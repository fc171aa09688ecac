/*
 * Holds an edited copy of the user, validates the typed names and postal code, and sends the
 * update to the server, reporting progress and errors through the ISVProgress it was given. The
 * fragment copies form text in through updateCurrentInfo, asks tryToUpdateUser to save, and has
 * encodeImage store a cropped image as Base64 in a user. attachView creates the disposable
 * container and refills the view, so it must run before any request starts. detachView hands that
 * container to RxUtil.
 */
package com.dalnolor.app.home.profile.settings.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.requests.RegisterUser;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.Validator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Response;

import timber.log.Timber;

public class PersonalFragmentPresenter extends BasePresenter<IPersonalFragment> {

    /**
     * Created in every attachView; the update request is added here so detachView can dispose of
     * it.
     */
    private CompositeDisposable subscription;
    private User temporaryUser;
    /**
     * URI of the last encoded image, set only after encoding succeeds. attachView shows it in
     * preference to the user's avatar field, which by then holds Base64 text rather than a
     * loadable path.
     */
    private Uri encImagePath;
    private ISVProgress iSVProgress;

    public User getTemporaryUser() {
        return temporaryUser;
    }

    /**
     * The user is kept by reference, so edits made here change the object the caller passed in.
     */
    PersonalFragmentPresenter(User user, ISVProgress iSVProgress) {
        this.temporaryUser = user;
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(IPersonalFragment mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();
        getMvpView().setUpViewInfo(temporaryUser.getMFirstname(),
                temporaryUser.getMLastname(),
                temporaryUser.getMAge(),
                temporaryUser.getMSex(),
                temporaryUser.getMPostCode());
        if (encImagePath != null) {
            getMvpView().setAvatarImage(encImagePath.toString());
        } else {
            getMvpView().setAvatarImage(temporaryUser.getMAvatar());
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    void updateCurrentInfo(String firstName, String lastName, String postCode) {
        temporaryUser.setMFirstname(firstName);
        temporaryUser.setMLastname(lastName);
        temporaryUser.setMPostCode(postCode);
    }

    void tryToUpdateUser() {
        if (validatePersonalUpdateForm(temporaryUser.getMFirstname(),
                temporaryUser.getMLastname(),
                temporaryUser.getMPostCode())) {
            RegisterUser registerUser = new RegisterUser();
            registerUser.setMFirstName(temporaryUser.getMFirstname());
            registerUser.setMLastName(temporaryUser.getMLastname());
            registerUser.setMAge(temporaryUser.getMAge());
            registerUser.setMGenderType(temporaryUser.getMSex());
            // Notification status comes from the saved session user, not the edited copy, so this
            // screen never changes it.
            registerUser.setMNotification(UserSession.get().getSessionUser().getMNotificationStatus());
            registerUser.setMPostCode(temporaryUser.getMPostCode());
            // The avatar is sent only when it is set and does not contain the text avatar;
            // otherwise the request's avatar is left unset.
            if (temporaryUser.getMAvatar() != null && !temporaryUser.getMAvatar().contains("avatar")) {
                registerUser.setMAvatar(temporaryUser.getMAvatar());
            }
            performUpdateRequest(registerUser);
        }
    }

    private void performUpdateRequest(RegisterUser registerUser) {
        // Progress is shown before subscribing and hidden in both onNext and onError, so each
        // outcome ends with it hidden.
        iSVProgress.showSVProgress();
        subscription.add(RequestApiController
                .get()
                .updateUser(registerUser)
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
                    public void onNext(Response<LoginResponse> value) {
                        iSVProgress.hidePSVProgress();
                        if (value.isSuccessful()) {
                            LoginResponse loginResponse = value.body();
                            // On success the server's user replaces the session user; a successful
                            // response with an empty body only hides progress.
                            if (loginResponse != null) {
                                UserSession.get().saveSessionUser(loginResponse.getMData().getMUser());
                                getMvpView().showUpdateSuccess();
                            }
                        } else {
                            // A 400 shows the first error description from the parsed body, and
                            // 404 or 500 show a generic internal error. Any other failure code
                            // only hides progress.
                            if (value.code() == 400) {
                                ErrorBody errorBody = ApiManager.parseError(value.errorBody());
                                iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                            } else if (value.code() == 404 || value.code() == 500) {
                                iSVProgress.showPSVPErrorInternal();
                            }
                        }
                    }
                }));
    }

    /**
     * Errors are cleared first, and each field is checked without stopping at the first failure,
     * so all bad fields are marked together. Names must be 2 to 20 characters of letters, in words
     * joined by a single space or hyphen: Anne-Marie passes, A fails, and Jo  Ann with two spaces
     * fails.
     */
    private boolean validatePersonalUpdateForm(String userName, String lName, String postCode) {
        getMvpView().clearAllErrors();
        boolean result = true;
        if (!Validator.isValid(userName, "^(?=.{2,20}$)[\\p{L}]+(?:[\\s-][\\p{L}]+)*$")) {
            result = false;
            getMvpView().onFirstNameValidationFailed();
        }

        if (!Validator.isValid(lName, "^(?=.{2,20}$)[\\p{L}]+(?:[\\s-][\\p{L}]+)*$")) {
            result = false;
            getMvpView().onLastNameValidationFailed();
        }

        // An empty postal code skips the check and counts as valid; a non-empty one must be 2 to
        // 10 characters from the ranges 0-9 and A-z.
        if (postCode.length() > 0)
            if (!Validator.isValid(postCode, "^[0-9A-z]{2,10}$")) {
                result = false;
                getMvpView().onPostalCodeValidationFailed();
            }
        return result;
    }

    /**
     * Decodes the image at the URI, re-encodes it as JPEG at quality 100 and stores the Base64
     * text, wrapped into lines by Base64.DEFAULT, as the user's avatar. An image that cannot be
     * decoded returns early with the user and stored URI unchanged, and an IOException is only
     * logged.
     */
    void encodeImage(Uri imageReturnedUri, User user, Context context) {
        InputStream imageStream = null;
        try {
            imageStream = context.getContentResolver().openInputStream(imageReturnedUri);
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            if (selectedImage == null) {
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            baos.flush();
            baos.close();
            user.setMAvatar(Base64.encodeToString(b, Base64.DEFAULT));
            encImagePath = imageReturnedUri;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
