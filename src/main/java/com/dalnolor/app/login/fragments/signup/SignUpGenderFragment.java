/*
 * Shows a radio group of gender choices under a toolbar. On save, it hands the selected choice's
 * position to the login activity's presenter and navigates back. Nothing is stored if no button is
 * checked.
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

public class SignUpGenderFragment extends Fragment {
  LoginActivity mLoginActivity;

  @BindView(R.id.tv_toolbar_title)
  TextView tvToolbarTitle;
  @BindView(R.id.toolbar_title)
  Toolbar toolbarTitle;
  @BindView(R.id.rg_genders)
  RadioGroup rgGenders;
  @BindView(R.id.rl_save_btn)
  RelativeLayout rlSaveBtn;

  /**
   * Plain factory; the fragment takes no arguments.
   */
  public static SignUpGenderFragment getInstance() {
    return new SignUpGenderFragment();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_signup_gender, container, false);
    ButterKnife.bind(this, view);

    // Assumes the host is LoginActivity; any other host fails here with a ClassCastException.
    mLoginActivity = (LoginActivity) getActivity();

    mLoginActivity.setSupportActionBar(toolbarTitle);
    // The built-in toolbar title is blanked so that only the custom title text view shows.
    toolbarTitle.setTitle("");

    tvToolbarTitle.setText(getString(R.string.gender_title));

    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  @OnClick(R.id.rl_save_btn)
  public void onViewClicked() {
    int selectedId = rgGenders.getCheckedRadioButtonId();
    // -1 is RadioGroup's value for "nothing checked", in which case the tap does nothing.
    if (selectedId != -1){
      View radioButton = rgGenders.findViewById(selectedId);
      Timber.i(rgGenders.indexOfChild(radioButton)+" <-");
      // indexOfChild counts every child of the group, not only radio buttons. Halving it maps
      // child indexes 0, 2 and 4 to the values 0, 1 and 2, and an odd index rounds down.
      mLoginActivity.getMLoginActivityPresenter().setUserGender(rgGenders.indexOfChild(radioButton) / 2);
      // Going back removes this screen once the gender has been handed to the presenter.
      mLoginActivity.onBackPressed();
    }
  }
}
