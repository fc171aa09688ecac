/*
 * Shows the password change form and reads the current, new and confirmation passwords when save
 * is tapped. It hands them to the presenter, which validates them, sends the request and calls
 * back to show field errors or success. Views are bound and the presenter created in
 * onViewCreated. The presenter is attached in onResume and detached in onPause, so a request is
 * tracked only while the screen is resumed. Bindings are released in onDestroyView.
 */
package com.dalnolor.app.home.profile.settings.password;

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
import com.dalnolor.app.home.MainActivity;

import java.util.concurrent.TimeUnit;

public class PasswordFragment extends BaseFragment implements IPasswordFragment{

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.et_password_current)
    EditText etPasswordCurrent;
    @BindView(R.id.til_password_current)
    TextInputLayout tilPasswordCurrent;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.et_password_c)
    EditText etPasswordC;
    @BindView(R.id.til_password_c)
    TextInputLayout tilPasswordC;
    @BindView(R.id.rl_save_btn)
    RelativeLayout rlSaveBtn;

    Unbinder unbinder;
    MainActivity mainActivity;
    PasswordFragmentPresenter mPresenter;

    /**
     * Takes no arguments; every call returns a new fragment with no bundle set.
     */
    public static PasswordFragment getInstance(){
        PasswordFragment fragment = new PasswordFragment();
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_change_password;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the toolbar calls below, since the bound fields are null until this
        // runs.
        unbinder = ButterKnife.bind(this, view);
        // Assumes the host is MainActivity; any other host makes this cast throw.
        mainActivity = (MainActivity) getActivity();
        // The fragment itself is passed as the presenter's progress and error display.
        mPresenter = new PasswordFragmentPresenter(this);
        mainActivity.setUpToolbar(toolbarTitle);
        tvToolbarTitle.setText(getString(R.string.password_change_title));
    }

    @OnClick(R.id.rl_save_btn) public void onSaveClick(){
        // Text is passed as typed, without trimming; all checks happen in the presenter.
        String currentPassword = etPasswordCurrent.getText().toString();
        String newPassword = etPassword.getText().toString();
        String confirmPassword = etPasswordC.getText().toString();
        mPresenter.tryToChangePassword(currentPassword, newPassword, confirmPassword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching creates the presenter's disposable container. It relies on onViewCreated
        // having already built mPresenter, which that lifecycle order provides.
        mPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching cancels a pending update, so a response arriving after pause never calls back
        // into this view.
        mPresenter.detachView();
    }

    @Override
    public void clearAllErrors() {
        // Resets all three input layouts, including any that currently show no error.
        Validator.resetErrors(tilPasswordCurrent, tilPassword, tilPasswordC);
    }

    @Override
    public void onUpdateSuccess() {
        clearAllErrors();
        showSuccess(getString(R.string.update_pass_success));
        // The success message is shown first, then delayedBackPress is scheduled 3000 ms out.
        delayedBackPress(3000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onPasswordCurrentValidationFailed() {
        // The layout's error slot is enabled before the text is set; clearAllErrors resets both.
        tilPasswordCurrent.setErrorEnabled(true);
        tilPasswordCurrent.setError(getString(R.string.register_val_password_error));
    }

    @Override
    public void onPasswordValidationFailed() {
        tilPassword.setErrorEnabled(true);
        tilPassword.setError(getString(R.string.register_val_password_error));
    }

    @Override
    public void onPasswordCValidationFailed() {
        tilPasswordC.setErrorEnabled(true);
        // This message is used only when the new password is valid but the confirmation differs.
        tilPasswordC.setError(getString(R.string.register_val_password_confirm_error));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the view references are null after this, until the next bind.
        unbinder.unbind();
    }
}
