/*
 * Change-email screen: the save button passes the password and new email to
 * EmailFragmentPresenter, which answers through the IEmailFragment callbacks to mark invalid
 * fields or report success. The presenter is built in onViewCreated, attached to this view in
 * onResume and detached in onPause. On success the errors are cleared, a success message is shown
 * and the screen goes back after three seconds.
 */
package com.dalnolor.app.home.profile.settings.email;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

public class EmailFragment extends BaseFragment implements IEmailFragment {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.rl_save_btn)
    RelativeLayout rlSaveBtn;

    Unbinder unbinder;
    MainActivity mainActivity;
    EmailFragmentPresenter mPresenter;

    public static EmailFragment getInstance() {
        return new EmailFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_change_email;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        // A new presenter for each created view; it also receives this fragment in its
        // constructor, separately from attachView.
        mPresenter = new EmailFragmentPresenter(this);
        mainActivity.setUpToolbar(toolbarTitle);
        tvToolbarTitle.setText(getString(R.string.change_email));
    }

    @OnClick(R.id.rl_save_btn)
    public void onSaveClick() {
        // The raw field text goes to the presenter as is; any checking is left to it.
        mPresenter.tryToChangeEmail(etPassword.getText().toString(), etEmail.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.detachView();
    }

    @Override
    public void clearAllErrors() {
        // Resets the errors of both input layouts through Validator; onUpdateSuccess calls it so
        // no earlier error stays visible.
        Validator.resetErrors(tilPassword, tilEmail);
    }

    @Override
    public void onPasswordCurrentValidationFailed() {
        tilPassword.setErrorEnabled(true);
        tilPassword.setError(getString(R.string.register_val_password_error));
    }

    @Override
    public void onEmailValidationFailed() {
        tilEmail.setErrorEnabled(true);
        tilEmail.setError(getString(R.string.register_val_email_error));
    }

    @Override
    public void onUpdateSuccess() {
        clearAllErrors();
        showSuccess();
        // Goes back 3000 ms later, while the success message is showing.
        delayedBackPress(3000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
