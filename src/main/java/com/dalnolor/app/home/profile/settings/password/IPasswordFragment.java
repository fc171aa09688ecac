/*
 * Callbacks the password presenter calls on its view for field errors and success.
 */
package com.dalnolor.app.home.profile.settings.password;

import com.dalnolor.app.app.MvpView;

public interface IPasswordFragment extends MvpView {

    void clearAllErrors();

    void onPasswordCurrentValidationFailed();

    void onPasswordValidationFailed();

    void onPasswordCValidationFailed();

    void onUpdateSuccess();
}
