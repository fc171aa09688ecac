/*
 * Contract through which the personal-details presenter drives its screen: filling the form,
 * reporting a saved update, marking or clearing field errors, and showing the avatar.
 */
package com.dalnolor.app.home.profile.settings.personal;

import com.dalnolor.app.app.MvpView;

public interface IPersonalFragment extends MvpView {

    void setUpViewInfo(String firstName, String lastName ,int age, int gender, String code);
    void showUpdateSuccess();
    void clearAllErrors();
    void onFirstNameValidationFailed();
    void onLastNameValidationFailed();
    void onPostalCodeValidationFailed();
    void setAvatarImage(String path);
}
