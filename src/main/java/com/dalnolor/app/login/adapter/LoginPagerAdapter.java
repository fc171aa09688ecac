package com.dalnolor.app.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalnolor.app.R;
import com.dalnolor.app.login.LoginActivity;
import com.dalnolor.app.login.fragments.start.StartPagerPage;

/**
 * The three onboarding pages of the start screen.
 */
public class LoginPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Array order is page order, and getCount follows its length, so adding a title adds a page.
     */
    private static final int[] TITLES = {R.string.start_pager_signup, R.string.start_pager_single, R.string.start_pager_multi};

    private final LoginActivity mLoginActivity;

    public LoginPagerAdapter(FragmentManager fm, LoginActivity loginActivity) {
        super(fm);
        mLoginActivity = loginActivity;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount() - 1, so TITLES[position] stays in
        // range.
        return StartPagerPage.getInstance(position, mLoginActivity.getString(TITLES[position]));
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
