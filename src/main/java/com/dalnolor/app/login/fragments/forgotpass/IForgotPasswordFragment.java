package com.dalnolor.app.login.fragments.forgotpass;

import com.dalnolor.app.app.MvpView;

/**
 * View calls the forgot-password presenter makes during validation and after the request.
 */
public interface IForgotPasswordFragment extends MvpView {

    /**
     * Called at the start of every try, before validation.
     */
    void clearAllErrors();

    void onEmailValidationFailed();

    /**
     * Called only for a successful response.
     */
    void onResetSent();
}
