/*
 * Lets the user pick an age from a radio group, hands the choice to the activity's presenter, and
 * returns to the previous screen. Once the view exists, the fragment binds the views and installs
 * the toolbar on the activity. The save handler then reads the checked button. It relies on the
 * activity being a MainActivity, since the cast and every later call go through it.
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

public class PersonalAgeFragment extends BaseFragment {


    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.rg_ages)
    RadioGroup rgAges;
    @BindView(R.id.rl_save_btn)
    RelativeLayout rlSaveBtn;


    MainActivity mainActivity;

    public static PersonalAgeFragment getInstance(){
        return new PersonalAgeFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_signup_age;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        mainActivity.setSupportActionBar(toolbarTitle);
        toolbarTitle.setTitle("");
        tvToolbarTitle.setText(getString(R.string.age_title));

    }

    @OnClick(R.id.rl_save_btn)
    public void onViewClicked() {
        int radioButtonCheckedId = rgAges.getCheckedRadioButtonId();
        // getCheckedRadioButtonId gives -1 when nothing is checked, so a save with no selection
        // does nothing and the screen stays open.
        if (radioButtonCheckedId != -1) {
            View radioButton = rgAges.findViewById(radioButtonCheckedId);
            Timber.i(rgAges.indexOfChild(radioButton) +" <-");
            // The age value is the checked button's child index halved with integer division:
            // index 4 gives 2, and index 5 also gives 2.
            mainActivity.getMPresenter().setUserRegisterAge(rgAges.indexOfChild(radioButton)/2);
            mainActivity.onBackPressed();
        }
    }
}
