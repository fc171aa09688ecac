/*
 * Email page of the invite screen: an email list field, a message field and a send button. Text
 * changes and the button click are forwarded to a presenter, which calls back through the view
 * interface to set or clear field errors and to rewrite the email field. The presenter is attached
 * on resume and detached on pause, so its callbacks only arrive while the page is visible. After a
 * successful send the page pops itself after a short delay.
 */
package com.dalnolor.app.home.profile.help.invite.email;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;

import java.util.concurrent.TimeUnit;

public class InviteFriendsEmailFragment extends BaseFragment implements IInviteFriendsEmail {

    @BindView(R.id.tiet_email)
    TextInputEditText tietEmail;

    @BindView(R.id.til_email)
    TextInputLayout tilEmail;

    @BindView(R.id.tiet_message)
    TextInputEditText tietMessage;

    @BindView(R.id.til_message)
    TextInputLayout tilMessage;

    InviteFriendsEmailPresenter mPresenter;

    MainActivity mainActivity;

    Unbinder unbinder;

    public static InviteFriendsEmailFragment getInstance() {
        return new InviteFriendsEmailFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        // This fragment is passed as the presenter's progress sink; the view itself is only
        // attached in onResume.
        mPresenter = new InviteFriendsEmailPresenter(this);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_invite_friends_email;
    }

    @Override
    public void onResume() {
        super.onResume();
        // attachView also creates the presenter's subscription container, so a send is possible
        // only between resume and pause.
        mPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching disposes any pending send request, so a response arriving after pause never
        // touches this view.
        mPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnTextChanged(value = R.id.tiet_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterEmailInput(Editable editable) {
        mPresenter.validateEmailContent(editable.toString());
    }

    @OnTextChanged(value = R.id.tiet_message, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterContentInput(Editable editable) {
        mPresenter.validateContentField(editable.toString());
    }

    @OnClick(R.id.tv_reg_btn)
    public void onViewClicked() {
        // Reads both fields at click time; the presenter validates emails first and checks the
        // message only if the emails pass.
        mPresenter.validateFormAndSend(tietEmail.getText().toString(), tietMessage.getText().toString());
    }

    @Override
    public void onEmailValidateFailed() {
        tilEmail.setErrorEnabled(true);
        tilEmail.setError(getString(R.string.invite_error_email));
    }

    @Override
    public void onEmailValidateSuccess() {
        tilEmail.setErrorEnabled(false);
    }

    @Override
    public void onContentValidateFailed() {
        tilMessage.setErrorEnabled(true);
        tilMessage.setError(getString(R.string.invite_error_content));
    }

    @Override
    public void onContentValidateClear() {
        tilMessage.setErrorEnabled(false);
    }

    @Override
    public void showSendSuccess() {
        // Leaves time for the success message before navigating back; 2500 ms.
        delayedBackPress(2500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void clearEmailInput() {
        tietEmail.setText("");
    }

    @Override
    public void addEmailInput(String email) {
        // Each email is followed by ", " so the field ends in a separator that
        // validateEmailContent recognises and does not reformat again.
        tietEmail.append(email + ", ");
    }
}
