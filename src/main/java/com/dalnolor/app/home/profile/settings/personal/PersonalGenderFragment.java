/*
 * Gender picker screen. After binding its views, it makes the toolbar the activity's action bar,
 * with the title shown in a separate text view. On save, it turns the checked radio button's child
 * position into a gender value, hands that to the main activity's presenter and navigates back.
 */
package com.dalnolor.app.home.profile.settings.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;

import timber.log.Timber;

public class PersonalGenderFragment extends BaseFragment {

  @BindView(R.id.rg_genders)
  RadioGroup rgGenders;
  @BindView(R.id.rl_save_btn)
  RelativeLayout rlSaveBtn;
  @BindView(R.id.tv_toolbar_title)
  TextView tvToolbarTitle;
  @BindView(R.id.toolbar_title)
  Toolbar toolbarTitle;

  /**
   * Host activity, cast in onViewCreated; if the fragment is hosted by anything other than
   * MainActivity, that cast throws.
   */
  MainActivity mainActivity;

  public static PersonalGenderFragment getInstance() {
    return new PersonalGenderFragment();
  }

  @Override
  protected int getFragmentLayout() {
    return R.layout.fragment_signup_gender;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife
        .bind(this, view);

    mainActivity = (MainActivity) getActivity();
    mainActivity.setSupportActionBar(toolbarTitle);

    // The toolbar's own title is blanked so only tvToolbarTitle shows text.
    toolbarTitle.setTitle("");

    tvToolbarTitle.setText(getString(R.string.gender_title));

  }

  @OnClick(R.id.rl_save_btn)
  public void onViewClicked() {
    int radioButtonID = rgGenders.getCheckedRadioButtonId();
    // -1 means no button is checked; save then does nothing and the screen stays open.
    if(radioButtonID != -1) {
      View radioButton = rgGenders.findViewById(radioButtonID);
      int idx = rgGenders.indexOfChild(radioButton);

      Timber.i(idx + " <-");
      // The child index is halved with integer division, e.g. index 2 gives 1 and index 4 gives 2.
      mainActivity.getMPresenter().setUserGender(idx / 2);
      mainActivity.onBackPressed();
    }

  }
}
