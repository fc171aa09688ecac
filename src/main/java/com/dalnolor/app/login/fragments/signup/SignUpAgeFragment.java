/*
 * Shows a radio list of age choices. On save, it stores the selected choice's index into the
 * register user held by the login activity's presenter, then pops back to the sign-up form, which
 * reads the age again in its onResume.
 */
package com.dalnolor.app.login.fragments.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.login.LoginActivity;

import timber.log.Timber;

public class SignUpAgeFragment extends Fragment {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.rg_ages)
    RadioGroup rgAges;
    @BindView(R.id.rl_save_btn)
    RelativeLayout rlSaveBtn;

    private LoginActivity mLoginActivity;

    public static SignUpAgeFragment getInstance() {
        return new SignUpAgeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signup_age, container, false);
        ButterKnife.bind(this, v);

        // The host must be a LoginActivity, or this cast throws; the save handler later relies on
        // this reference.
        mLoginActivity = (LoginActivity) getActivity();
        mLoginActivity.setSupportActionBar(toolbarTitle);
        toolbarTitle.setTitle("");
        tvToolbarTitle.setText(getString(R.string.age_title));

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.rl_save_btn)
    public void onViewClicked() {
        int cRbi = rgAges.getCheckedRadioButtonId();
        // With nothing checked the id is -1 and the click does nothing, so the screen stays open.
        if (cRbi != -1) {
            View cv = rgAges.findViewById(cRbi);
            int cvi = rgAges.indexOfChild(cv);
            Timber.i(cvi + " <-");
            // The stored age is the child index halved, e.g. a checked child at index 4 stores 2.
            mLoginActivity.getMLoginActivityPresenter().setUserRegisterAge(cvi / 2);
            mLoginActivity.onBackPressed();
        }
    }
}
