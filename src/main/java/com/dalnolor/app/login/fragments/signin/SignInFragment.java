/*
 * Runs the sign-in screen inside LoginActivity and hands user input to SignInFragmentPresenter,
 * which answers through ISignInFragment. A tap on the account button sends both fields to
 * tryToSignIn. After a good login the presenter calls onSuccessful, which reads the stored device
 * token and passes it back to saveToken, and that call's result picks the home or the terms
 * screen. The presenter is built in onViewCreated, but it only has a view and subscriptions
 * between onResume and onPause.
 */
package com.dalnolor.app.login.fragments.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalnolor.app.login.LoginActivity;
import com.dalnolor.app.login.fragments.forgotpass.ForgotPasswordFragment;
import com.dalnolor.app.login.fragments.terms.SignUpTermsFragment;

/**
 * Class SignInFragment
 */
public class SignInFragment extends BaseFragment implements ISignInFragment {
    @BindView(R.id.et_email_address)
    EditText etEmailAddress;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.til_pass)
    TextInputLayout tilPass;
    @BindView(R.id.rl_acc_btn)
    RelativeLayout rlAccBtn;
    @BindView(R.id.tv_forgot_pass)
    TextView tvForgotPass;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    Unbinder unbinder;

    private SignInFragmentPresenter mSignInFragmentPresenter;
    /**
     * Set by casting the host activity in onViewCreated, so this fragment only works inside
     * LoginActivity; any other host throws ClassCastException.
     */
    private LoginActivity mLoginActivity;

    public SignInFragment() {
        // Required empty public constructor
    }

    public static SignInFragment getInstance() {
        return new SignInFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_signin;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mLoginActivity = (LoginActivity) getActivity();
        // This fragment is also passed in as the presenter's progress display; attachView in
        // onResume, not this line, gives the presenter its view and subscription set.
        mSignInFragmentPresenter = new SignInFragmentPresenter(this);
        mLoginActivity.setSupportActionBar(toolbarTitle);
        // The toolbar's own title is cleared so the screen name shows only through tvToolbarTitle.
        toolbarTitle.setTitle("");
        tvToolbarTitle.setText(getString(R.string.signin_txt_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        mSignInFragmentPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with attachView in onResume: the presenter's subscription set is handed off here
        // and rebuilt on the next resume.
        mSignInFragmentPresenter.detachView();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references and click listeners bound in onViewCreated.
        unbinder.unbind();
    }

    @OnClick({R.id.rl_acc_btn, R.id.tv_forgot_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_acc_btn:
                // Raw field text goes to the presenter, which validates it before any network
                // call.
                mSignInFragmentPresenter.tryToSignIn(etEmailAddress.getText().toString(), etPassword.getText().toString());
                break;
            case R.id.tv_forgot_pass:
                mLoginActivity.pushFragments(ForgotPasswordFragment.getInstance(), R.id.fl_content, true, true, false);
                break;
        }
    }

    @Override
    public void clearAllErrors() {
        Validator.resetErrors(tilEmail, tilPass);
    }

    @Override
    public void onEmailValidationFailed() {
        tilEmail.setErrorEnabled(true);
        tilEmail.setError(getString(R.string.register_val_email_error));
    }

    @Override
    public void onPasswordValidationFailed() {
        tilPass.setErrorEnabled(true);
        tilPass.setError(getString(R.string.register_val_password_error));
    }

    @Override
    public void goHome() {
        // Finishing the login activity after starting MainActivity keeps back navigation from
        // returning to sign-in.
        startActivity(new Intent(mLoginActivity, MainActivity.class));
        mLoginActivity.finish();
    }

    @Override
    public void goTerms() {
        mLoginActivity.pushFragments(SignUpTermsFragment.getInstance(), R.id.fl_content, true, true, false);
    }

    @Override
    public void onSuccessful(boolean termsAccepted) {
        // The device token is read from the private "device_token" preferences under key "token"
        // and sent on with the terms flag, so the presenter registers it before choosing the next
        // screen.
        SharedPreferences sharedPreferences = mLoginActivity.getSharedPreferences("device_token", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        mSignInFragmentPresenter.saveToken(token, termsAccepted);
    }
}
