/*
 * Callbacks the sign-in presenter uses to show field errors, report a successful login and move to
 * the next screen.
 */
package com.dalnolor.app.login.fragments.signin;

import com.dalnolor.app.app.MvpView;

public interface ISignInFragment extends MvpView {

    void clearAllErrors();
    void onEmailValidationFailed();
    void onPasswordValidationFailed();
    void goHome();
    void goTerms();
    void onSuccessful(boolean termsAccepted);
}
