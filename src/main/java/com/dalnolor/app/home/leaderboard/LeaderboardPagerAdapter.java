package com.dalnolor.app.home.leaderboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dalnolor.app.home.profile.help.invite.InviteFriendsAdapter;

import java.util.List;

/**
 * The present and past leaderboards: the same titled pages as the invite screen's.
 */
public class LeaderboardPagerAdapter extends InviteFriendsAdapter {

    public LeaderboardPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // Pages and titles behave exactly as in InviteFriendsAdapter; nothing is overridden.
        super(fm, fragments, titles);
    }
}
