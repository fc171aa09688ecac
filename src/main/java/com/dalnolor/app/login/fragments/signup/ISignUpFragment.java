/*
 * Callbacks the sign-up presenter uses to drive its screen: clearing and showing per-field
 * validation errors, showing the chosen avatar, and advancing after registration and token upload.
 */
package com.dalnolor.app.login.fragments.signup;

import android.net.Uri;

import com.dalnolor.app.app.MvpView;

public interface ISignUpFragment extends MvpView {

    void clearAllErrors();

    void onFirstNameValidationFailed();

    void onLastNameValidationFailed();

    void onEmailValidationFailed();

    void onPasswordValidationFailed();

    void onPasswordCValidationFailed();

    void onPostalCodeValidationFailed();

    void setAvatarImage(Uri uri);

    void onSuccessful();

    void onRegisterObjectPrepared();
}
