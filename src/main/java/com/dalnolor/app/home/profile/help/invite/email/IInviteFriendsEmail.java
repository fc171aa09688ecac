/*
 * View contract through which the email presenter reports validation results and edits the email
 * field's text.
 */
package com.dalnolor.app.home.profile.help.invite.email;

import com.dalnolor.app.app.MvpView;

public interface IInviteFriendsEmail extends MvpView {
    void onEmailValidateFailed();

    void onEmailValidateSuccess();

    void onContentValidateFailed();

    void onContentValidateClear();

    void showSendSuccess();

    void clearEmailInput();

    void addEmailInput(String email);
}
