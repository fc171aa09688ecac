package com.dalnolor.app.login.fragments.forgotpass;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;

public class ForgotPasswordFragment extends BaseFragment {

    public static ForgotPasswordFragment getInstance() {
        return new ForgotPasswordFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_signin;
    }
}
