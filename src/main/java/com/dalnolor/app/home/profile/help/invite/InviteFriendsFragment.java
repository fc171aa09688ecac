/*
 * Hosts a two-page invite screen: a tab strip wired to a pager that shows the Facebook page first
 * and the email page second, with the titles taken from string resources. The pager adapter is
 * built once for the fragment instance and reattached on every resume, so the same page fragments
 * survive when the view is torn down and rebuilt. The selected page index is saved in onPause and
 * restored in onResume. The toolbar is installed as the host activity's action bar and given the
 * invite title.
 */
package com.dalnolor.app.home.profile.help.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.profile.help.invite.email.InviteFriendsEmailFragment;
import com.dalnolor.app.home.profile.help.invite.fcb.InviteFriendsFcbFragment;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsFragment extends BaseFragment {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;

    @BindView(R.id.tabs_invite)
    TabLayout tabsInvite;

    @BindView(R.id.vp_invite)
    ViewPager vpInvite;

    Unbinder unbinder;

    MainActivity mainActivity;

    /**
     * Page index saved in onPause and reapplied in onResume; it starts at 0, the Facebook page.
     */
    private int current = 0;

    /**
     * Outlives the view, so a rebuilt view reuses the same adapter and page fragments instead of
     * creating new ones.
     */
    InviteFriendsAdapter inviteFriendsAdapter;

    public static InviteFriendsFragment getInstance() {
        return new InviteFriendsFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_invite_friends;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        // Skipped when the view is recreated on the same fragment instance, so the fragment and
        // title lists are built only once; their order must match (index 0 Facebook, 1 email).
        if (inviteFriendsAdapter == null) {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(InviteFriendsFcbFragment.getInstance());
            fragments.add(InviteFriendsEmailFragment.getInstance());
            List<String> titles = new ArrayList<>();
            titles.add(getString(R.string.invite_facebook));
            titles.add(getString(R.string.invite_email));
            // The child fragment manager ties the page fragments to this fragment's lifecycle
            // rather than the activity's.
            inviteFriendsAdapter = new InviteFriendsAdapter(getChildFragmentManager(), fragments, titles);
        }
        setUpToolbar();
    }

    @Override
    public void onPause() {
        // Read before super.onPause while the pager is still bound, so the page the user left is
        // what onResume restores.
        current = vpInvite.getCurrentItem();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume because the pager may be a fresh view after onDestroyView;
        // setupWithViewPager then rebuilds the tabs from the adapter's titles.
        vpInvite.setAdapter(inviteFriendsAdapter);
        tabsInvite.setupWithViewPager(vpInvite);
        // Restores the saved page with a smooth scroll; on first show this is page 0.
        vpInvite.setCurrentItem(current, true);
    }

    private void setUpToolbar() {
        mainActivity.setSupportActionBar(toolbarTitle);
        tvToolbarTitle.setText(R.string.invite_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
