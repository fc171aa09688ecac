package com.dalnolor.app.login;

import com.dalnolor.app.api.models.requests.RegisterUser;

/**
 * Keeps the registration that the sign-up screens fill in, one screen after another.
 */
public class LoginActivityPresenter {

    private RegisterUser mRegisterUser;

    /**
     * Must run before the setters, which would meet a null registration. The getter returns null
     * until then.
     */
    public void createRegisterUserObject() {
        mRegisterUser = new RegisterUser();
    }

    public RegisterUser getRegisterUser() {
        return mRegisterUser;
    }

    public void setUserRegisterAge(int age) {
        mRegisterUser.setMAge(age);
    }

    public void setUserGender(int gender) {
        mRegisterUser.setMGenderType(gender);
    }
}
