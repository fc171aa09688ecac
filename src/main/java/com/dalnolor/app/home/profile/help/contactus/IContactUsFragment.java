/*
 * Callbacks ContactUsPresenter uses to clear or show validation errors and to report a successful
 * send.
 */
package com.dalnolor.app.home.profile.help.contactus;

import com.dalnolor.app.app.MvpView;

public interface IContactUsFragment extends MvpView{
    void clearAllErrors();

    void onTitleValidateFailed();

    void onContentValidateFailed();

    void showSendSuccess();
}
