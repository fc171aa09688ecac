package com.dalnolor.app.login;

import android.os.Bundle;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseActivity;
import com.dalnolor.app.login.fragments.start.StartFragment;

/**
 * Hosts the sign-in and sign-up screens in fl_content, starting with the start screen.
 */
public class LoginActivity extends BaseActivity {

    private LoginActivityPresenter mLoginActivityPresenter;

    public LoginActivityPresenter getMLoginActivityPresenter() {
        return mLoginActivityPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A new presenter on every creation, so a half-filled registration does not survive
        // activity recreation.
        mLoginActivityPresenter = new LoginActivityPresenter();
        // After recreation the fragment manager restores its own stack. Adding the start screen
        // again would stack a second copy.
        if (savedInstanceState == null) {
            // The start screen is the bottom of the stack, so Back from it leaves the app.
            pushFragments(StartFragment.getInstance(), R.id.fl_content, false, false, false);
        }
    }
}
