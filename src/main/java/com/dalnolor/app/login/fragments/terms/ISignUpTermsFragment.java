/*
 * Contract that the terms presenter calls back once the server confirms the terms.
 */
package com.dalnolor.app.login.fragments.terms;

import com.dalnolor.app.app.MvpView;

public interface ISignUpTermsFragment extends MvpView {
    void onUserRegistrationSuccess();
}
