package com.dalnolor.app.login.fragments.forgotpass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.Validator;
import com.dalnolor.app.login.LoginActivity;

import java.util.concurrent.TimeUnit;

/**
 * Sends the e-mail to the server for a password reset, then goes back to sign-in.
 */
public class ForgotPasswordFragment extends BaseFragment implements IForgotPasswordFragment {
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.et_email_address)
    EditText etEmailAddress;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.rl_send_btn)
    RelativeLayout rlSendBtn;
    Unbinder unbinder;

    private ForgotPasswordFragmentPresenter mPresenter;

    public static ForgotPasswordFragment getInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The fragment is also the presenter's progress display. The presenter is attached in
        // onResume, not here.
        mPresenter = new ForgotPasswordFragmentPresenter(this);
        ((LoginActivity) getActivity()).setSupportActionBar(toolbarTitle);
        // The toolbar's own title is blanked. The screen title is shown in tvToolbarTitle instead.
        toolbarTitle.setTitle("");
        tvToolbarTitle.setText(getString(R.string.forgot_password));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached while resumed and detached on pause. A request still running when the screen
        // pauses is disposed, and its result never arrives.
        mPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.rl_send_btn)
    public void onViewClicked() {
        // Trimmed first, so spaces around the address do not fail validation.
        mPresenter.tryToResetPassword(etEmailAddress.getText().toString().trim());
    }

    @Override
    public void clearAllErrors() {
        Validator.resetErrors(tilEmail);
    }

    @Override
    public void onEmailValidationFailed() {
        tilEmail.setErrorEnabled(true);
        tilEmail.setError(getString(R.string.register_val_email_error));
    }

    @Override
    public void onResetSent() {
        showSuccess(getString(R.string.forgot_password_sent));
        // The back press waits 3 s so the success message can be read before sign-in returns.
        delayedBackPress(3000, TimeUnit.MILLISECONDS);
    }
}
