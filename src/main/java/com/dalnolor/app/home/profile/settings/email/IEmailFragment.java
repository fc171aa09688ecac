/*
 * Callbacks the email presenter calls on its view to show field errors and success.
 */
package com.dalnolor.app.home.profile.settings.email;

import com.dalnolor.app.app.MvpView;

public interface IEmailFragment extends MvpView {

    void clearAllErrors();

    void onPasswordCurrentValidationFailed();

    void onEmailValidationFailed();

    void onUpdateSuccess();
}
