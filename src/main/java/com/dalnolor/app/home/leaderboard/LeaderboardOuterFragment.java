/*
 * Hosts two LeaderboardFragment tabs, built from the strings "present" and "past", in a ViewPager
 * linked to a TabLayout. The pager adapter is created once in onViewCreated and reattached on
 * every onResume, which also restores the tab saved in onPause. dataLoded counts loads and hides
 * the activity's progress HUD on the second one. onPause resets that count, so each resume waits
 * for two fresh loads.
 */
package com.dalnolor.app.home.leaderboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardOuterFragment extends BaseFragment {

  @BindView(R.id.tl_leaderboard_tabs)
  TabLayout tlLeaderboardTabs;
  @BindView(R.id.vp_leaderboard)
  ViewPager vpLeaderboard;
  Unbinder unbinder;
  private LeaderboardPagerAdapter pagerAdapter;
  private int current;
  /**
   * Number of dataLoded calls since the last pause; only the value 2 triggers the dismissal.
   */
  private int ready = 0;
  private MainActivity mainActivity;

  public static LeaderboardOuterFragment getInstance() {
    return new LeaderboardOuterFragment();
  }

  @Override
  protected int getFragmentLayout() {
    return R.layout.fragment_leaderboard_outer;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    mainActivity = (MainActivity) getActivity();
    // Kept across view recreation, so the same child fragments are reused instead of rebuilt.
    if (pagerAdapter == null) {
      List<Fragment> fragmentList = new ArrayList<>();
      fragmentList.add(LeaderboardFragment.getInstance("present"));
      fragmentList.add(LeaderboardFragment.getInstance("past"));
      List<String> titleList = new ArrayList<>();
      titleList.add(getString(R.string.present));
      titleList.add(getString(R.string.past));

      pagerAdapter = new LeaderboardPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
    }

  }

  public void dataLoded() {
    ready++;
    // mainActivity is set in onViewCreated, so this must not be called before the view exists.
    if (ready == 2) mainActivity.getMSVProgressHUD().dismissImmediately();
  }


  @Override
  public void onResume() {
    super.onResume();
    vpLeaderboard.setAdapter(pagerAdapter);
    tlLeaderboardTabs.setupWithViewPager(vpLeaderboard);
    vpLeaderboard.setCurrentItem(current, true);
  }

  @Override
  public void onPause() {
    ready = 0;
    current = vpLeaderboard.getCurrentItem();
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

}
