/*
 * Validates the sign-up form, copies valid values into the shared register user and sends it to
 * the server, then logs the session in and uploads the device token. It also encodes a chosen
 * avatar as Base64 JPEG into the register user and remembers its URI. Network calls go into a
 * CompositeDisposable that attachView creates and detachView disposes, so tryToRegister and
 * saveToken need the view attached first. Progress and error display go through the ISVProgress
 * passed to the constructor.
 */
package com.dalnolor.app.login.fragments.signup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.requests.FirebaseTokenRequest;
import com.dalnolor.app.api.models.requests.RegisterUser;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.Validator;

import hugo.weaving.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Response;

import timber.log.Timber;

public class SignUpFragmentPresenter extends BasePresenter<ISignUpFragment> {

    private ISVProgress iSVProgress;

    private CompositeDisposable subscription;
    private Uri encImagePath;

    public SignUpFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(ISignUpFragment mvpView) {
        super.attachView(mvpView);

        subscription = new CompositeDisposable();

        // Re-shows an avatar encoded during an earlier attachment, such as before the fragment's
        // view was recreated.
        if (encImagePath != null)
            getMvpView().setAvatarImage(encImagePath);
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    void tryToRegister(final String firstName,
                       final String lastName,
                       final String mail,
                       final String password,
                       final String confPass,
                       final String postCode,
                       RegisterUser ru) {

        // Nothing is sent when any field fails, because the validation pass has already shown the
        // errors.
        boolean isValid = validateSignUpForm(firstName, lastName, mail, password, confPass, postCode);
        if (isValid) {
            Timber.i("Validation Passed!");
            ru.setMFirstName(firstName);
            ru.setMLastName(lastName);
            ru.setMEmail(mail);
            ru.setMPassword(password);
            ru.setMPostCode(postCode);
            performRegisterRequest(ru);
        }
    }

    @DebugLog
    private void performRegisterRequest(RegisterUser user) {
        iSVProgress.showSVProgress();
        // Any existing session is cleared before registering, so the new account's token replaces
        // it.
        UserSession.get().logout();
        subscription.add(RequestApiController.get()
                .registerUser(user)
                .subscribeWith(new DisposableObserver<Response<LoginResponse>>() {

                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors only hide the progress indicator and print the stack trace; no
                        // message is shown.
                        iSVProgress.hidePSVProgress();
                    }

                    @Override
                    public void onNext(Response<LoginResponse> response) {
                        iSVProgress.hidePSVProgress();
                        if (response.isSuccessful()) {
                            //everything is fine, proceed
                            LoginResponse loginResponse = response.body();
                            // A successful response without a body leaves the session untouched,
                            // and nothing further happens.
                            if (loginResponse != null) {
                                UserSession.get().login(loginResponse.getMData().getMToken());
                                UserSession.get().saveSessionUser(loginResponse.getMData().getMUser());
                                getMvpView().onSuccessful();
                            }
                        } else if (response.code() == 400) {
                            ErrorBody e = ApiManager.parseError(response.errorBody());
                            iSVProgress.showPSVPError(e.getMError().get(0).mErrordesc);
                        } else if (response.code() == 404 || response.code() == 500) {
                            iSVProgress.showPSVPErrorInternal();
                        }
                    }
                }));
    }

    /**
     * Clears earlier errors, then runs every check even after a failure, so all invalid fields are
     * flagged in one pass. Returns true only when none failed.
     */
    public boolean validateSignUpForm(String first, String last, String mail, String pass, String confPass, String postCode) {
        getMvpView().clearAllErrors();
        boolean result = true;
        // Names must be 2 to 20 characters of letters, with single whitespace characters or
        // hyphens allowed only between letter runs, e.g. Anne-Marie passes and Anne--Marie fails.
        if (!Validator.isValid(first, "^(?=.{2,20}$)[\\p{L}]+(?:[\\s-][\\p{L}]+)*$")) {
            getMvpView().onFirstNameValidationFailed();
            result = false;
        }

        if (!Validator.isValid(last, "^(?=.{2,20}$)[\\p{L}]+(?:[\\s-][\\p{L}]+)*$")) {
            getMvpView().onLastNameValidationFailed();
            result = false;
        }

        if (!Validator.isValid(mail,
                "^[_\\p{L}0-9-\\+]+(\\.[_\\p{L}0-9-]+)*@[\\p{L}0-9-]+(\\.[\\p{L}0-9-]+)*(\\.[\\p{L}-z]{2,})$")) {
            getMvpView().onEmailValidationFailed();
            result = false;
        }

        // Passwords are 6 to 32 ASCII letters, digits or the listed symbols. The confirmation is
        // compared only when the password itself passes, so at most one of the two errors shows.
        if (!Validator.isValid(pass, "^[A-Za-z\\d!@#$%^&*]{6,32}$")) {
            getMvpView().onPasswordValidationFailed();
            result = false;
        } else if (!pass.equals(confPass)) {
            getMvpView().onPasswordCValidationFailed();
            result = false;
        }

        // Postal code is optional: an empty value skips the check, otherwise it must be 2 to 10
        // characters matching the pattern.
        if (postCode.length() > 0 && !Validator.isValid(postCode, "^[0-9A-z]{2,10}$")) {
            getMvpView().onPostalCodeValidationFailed();
            result = false;
        }
        return result;
    }

    /**
     * Re-encodes the image as JPEG at quality 100 and stores the Base64 text as the avatar. If
     * decoding yields no bitmap, the avatar and the remembered URI are left unchanged, and I/O
     * errors are only printed.
     */
    void encodeImage(Uri image, RegisterUser ru, Context context) {
        byte[] mBytes;
        try {
            InputStream iStream = context.getContentResolver().openInputStream(image);
            Bitmap bitmap = BitmapFactory.decodeStream(iStream);
            if (bitmap == null)
                return;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            mBytes = bos.toByteArray();
            bos.flush();
            bos.close();
            String avatar = Base64.encodeToString(mBytes, Base64.DEFAULT);
            ru.setMAvatar(avatar);
            encImagePath = image;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the device token. Only a successful response advances the view; failures and errors
     * are only logged and leave the user on this form.
     */
    void saveToken(String token) {
        subscription.add(RequestApiController.get().updateDeviceToken(new FirebaseTokenRequest(token)).subscribe(
                flagsResponse -> {
                    Timber.d("isSuccessful: " + flagsResponse.isSuccessful() + "\n"
                            + "code: " + flagsResponse.code() + "\n"
                            + " message: " + flagsResponse.message());
                    if (flagsResponse.isSuccessful()) {
                        getMvpView().onRegisterObjectPrepared();
                    }
                }, throwable -> Timber.e(throwable, "Device token update failed")));
    }

}
