/*
 * Shows the signed-in user's profile tab inside MainActivity and routes its menu rows. It creates
 * a ProfileFragmentPresenter in onViewCreated, attaches it in onResume and detaches it in onPause.
 * It implements the IProfileFragment setters that fill the name, avatar, counts, notification
 * switch and badge strip. Settings and help rows push new fragments into R.id.fl_content through
 * mainActivity. The team row asks the presenter for teams, and setMyTeamList picks a toast or a
 * screen by how many come back. Badge taps open ProfileBadgeDialogFragment as a child dialog.
 */
package com.dalnolor.app.home.profile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.FttToast;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.profile.help.aboutus.AboutUsFragment;
import com.dalnolor.app.home.profile.help.contactus.ContactUsFragment;
import com.dalnolor.app.home.profile.help.faq.FaqFragment;
import com.dalnolor.app.home.profile.help.invite.InviteFriendsFragment;
import com.dalnolor.app.home.profile.myteam.MyTeamFragment;
import com.dalnolor.app.home.profile.myteam.TeamListFragment;
import com.dalnolor.app.home.profile.myteam.leader.MyTeamLeaderFragment;
import com.dalnolor.app.home.profile.settings.email.EmailFragment;
import com.dalnolor.app.home.profile.settings.password.PasswordFragment;
import com.dalnolor.app.home.profile.settings.payment.PaymentFragment;
import com.dalnolor.app.home.profile.settings.personal.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseFragment implements IProfileFragment, ProfileBadgeAdapter.IProfileBadgeAdapterListener {
    ProfileBadgeAdapter mBadgeAdapter;
    MainActivity mainActivity;
    ProfileFragmentPresenter mPresenter;
    /**
     * 30000 ms is 30 seconds, the least time between two profile reloads triggered by onResume.
     */
    private static final long WAIT = 30000;

    @BindView(R.id.iv_profile_image)
    RoundedImageView ivProfileImage;
    @BindView(R.id.tv_user_name)
    TextView         tvUserName;
    @BindView(R.id.tv_completed_events)
    TextView         mTvCompletedEvents;
    @BindView(R.id.tv_completed_q)
    TextView         mTvCompletedQ;
    @BindView(R.id.rl_edit_info)
    RelativeLayout   rlEditInfo;
    @BindView(R.id.rl_email_change)
    RelativeLayout   rlEmailChange;
    @BindView(R.id.rl_password_change)
    RelativeLayout   rlPasswordChange;
    @BindView(R.id.rl_payment)
    RelativeLayout   rlPayment;
    @BindView(R.id.rl_contact)
    RelativeLayout   rlContact;
    @BindView(R.id.rl_about_us)
    RelativeLayout   rlAboutUs;
    @BindView(R.id.rl_faq)
    RelativeLayout   rlFaq;
    @BindView(R.id.rl_rate)
    RelativeLayout   rlRate;
    @BindView(R.id.sw_notification)
    Switch           swNotification;
    @BindView(R.id.rl_notification)
    RelativeLayout   rlNotification;
    @BindView(R.id.rl_trophies)
    RelativeLayout rlTrophies;
    @BindView(R.id.rl_invite_friends)
    RelativeLayout rlInviteFriends;
    @BindView(R.id.rl_my_team)
    RelativeLayout rlMyTeam;


    /**
     * Set in onViewCreated and released in onDestroyView; bound view fields are only valid between
     * those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_badge_list)
    RecyclerView mBadgesList;


    public static ProfileFragment getInstance() {
        ProfileFragment fragment = new ProfileFragment();

        return fragment;
    }

    public static ProfileFragment getInstance(int id) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        // The id is stored under the argument key "team".
        bundle.putInt("team", id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        mPresenter = new ProfileFragmentPresenter(this);
        // Marks the bottom navigation item at index 1 as selected whenever this view is created.
        mainActivity.setCheckedBottomNavigationItem(1);

        prepareBadgeRv();
    }

    private void prepareBadgeRv() {
        // The trophies row starts hidden; setUpBadgesList shows it only when there is at least one
        // badge.
        rlTrophies.setVisibility(View.GONE);

        mBadgesList.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    public void setSwNotificationListener() {
        // setChecked also fires an attached OnCheckedChangeListener, so attaching this before
        // setUpNotificationStatus would report a programmatic state as a user change.
        swNotification.setOnCheckedChangeListener((compoundButton, isChecked) -> mPresenter.notificationStatusChanges(isChecked));
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.attachView(this);
        // mainActivity.time is kept on the activity, so the throttle holds across fragment
        // instances. If the last load was at t, a resume at t+10 s skips the request and a resume
        // at t+31 s sends it. The timestamp is then reset to now.
        if (System.currentTimeMillis() - mainActivity.time > WAIT) {
            mPresenter.getProfile();
            mainActivity.time = System.currentTimeMillis();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.detachView();

        // mBadgeAdapter stays null until setUpBadgesList has run. Stopping the animations here
        // ends the rotation loop while the tab is not visible.
        if (mBadgeAdapter != null) mBadgeAdapter.killAnimationListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_profile;
    }


    /**
     * view.getId() is matched against R.id constants in the switch below; a bound id with no
     * matching case does nothing.
     */
    @OnClick({2131231213, 2131231197, 2131231217, 2131231196, 2131231218, 2131231308, 2131231172, 2131231208,
            2131231199, 2131231223, 2131231191, 2131231211})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_edit_info:
                // The activity presenter's temporary user is cleared before the personal-info
                // editor opens.
                mainActivity.getMPresenter().clearTemporaryUser();
                mainActivity.pushFragments(PersonalFragment.getInstance(), R.id.fl_content, true, true, false);
                break;
            case R.id.rl_email_change:
                mainActivity.pushFragments(EmailFragment.getInstance(), R.id.fl_content, true, true, false);

                break;
            case R.id.rl_password_change:
                mainActivity.pushFragments(PasswordFragment.getInstance(), R.id.fl_content, true, true, false);

                break;
            case R.id.rl_payment:
                mainActivity.pushFragments(PaymentFragment.getInstance(), R.id.fl_content, true, true, false);

                break;
            case R.id.rl_contact:
                mainActivity.pushFragments(ContactUsFragment.getInstance(), R.id.fl_content, true, true, false);

                break;
            case R.id.rl_about_us:
                mainActivity.pushFragments(AboutUsFragment.getInstance(), R.id.fl_content, true, true, false);

                break;
            case R.id.rl_faq:
                mainActivity.pushFragments(FaqFragment.getInstance(), R.id.fl_content, true, true, false);

                break;
            case R.id.rl_rate:
                Uri uri = Uri.parse("market://details?id=" + mainActivity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the web page
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mainActivity.getPackageName())));
                }
                break;
            case R.id.rl_logout_btn:

                mPresenter.logoutUser();
                break;
            case R.id.rl_invite_friends:

                mainActivity.pushFragments(InviteFriendsFragment.getInstance(), R.id.fl_content, true, true, false);

                break;
            case R.id.rl_my_team:
                // No screen opens here; the result comes back through setMyTeamList, which decides
                // where to go.
                mPresenter.getMyTeams();
                break;
        }
    }


    @Override
    public void setUpUserName(String name) {
        tvUserName.setText(name);
    }

    @Override
    public void setUpUserProfile(String path) {
        GlideLoader.GlideBuilder.init(mainActivity).into(ivProfileImage).baseUrl().imgPath(path).placeholder(R.drawable.ic_avatar_pirate).error(R.drawable.ic_avatar_pirate).build();
    }

    @Override
    public void setUpStatistics(int completedEvents, int completedQ) {
        mTvCompletedEvents.setText(String.valueOf(completedEvents));
        mTvCompletedQ.setText(String.valueOf(completedQ));
    }

    @Override
    public void setUpNotificationStatus(boolean status) {
        swNotification.setChecked(status);
    }

    @Override
    public void setUpBadgesList(List<User.Badge> items) {

        // A null or empty list leaves the trophies row hidden, as prepareBadgeRv set it.
        if (items != null && !items.isEmpty()) {
            rlTrophies.setVisibility(View.VISIBLE);
        }

        // Each call builds a fresh adapter and replaces the previous one. onPause stops animations
        // only for the adapter held at that moment.
        mBadgeAdapter = new ProfileBadgeAdapter(mainActivity, items, this);
        mBadgesList.setAdapter(mBadgeAdapter);
        mBadgeAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishApp() {
        mainActivity.logout(true);
    }

    @Override
    public void setMyTeamList(List<Team> teams) {

        if (teams == null || teams.isEmpty()) {// user has no team
            // With no teams, the toast depends on the "to_create" flag in the "team" preferences,
            // which defaults to false.
            if (mainActivity.getSharedPreferences("team", Context.MODE_PRIVATE).getBoolean("to_create", false)) {
                FttToast.makeText(mainActivity, R.string.create_team_toast, Toast.LENGTH_SHORT).show();
            } else {
                FttToast.makeText(mainActivity, R.string.no_team_toast, Toast.LENGTH_SHORT).show();
            }


        } else if (teams.size() == 1) { // user has only 1 team
            // With exactly one team, a user whose session id equals the team's leader gets the
            // leader screen; anyone else gets the member screen.
            if (teams.get(0).getLeader() == UserSession.get().getSessionUser().getMId()) //user is team leader
                mainActivity.pushFragments(MyTeamLeaderFragment.getInstance(teams.get(0)), R.id.fl_content, true, true, false);
            else mainActivity.pushFragments(MyTeamFragment.getInstance(teams.get(0)), R.id.fl_content, true, true, false);

        } else {//user has more than one team
            // The list is cast to ArrayList for newTeamListFragment, so the presenter must supply
            // an ArrayList or this cast throws.
            mainActivity.pushFragments(TeamListFragment.newTeamListFragment((ArrayList<Team>) teams), R.id.fl_content, true, true, false);
        }
    }

    @Override
    public void onBadgeClick(User.Badge badge) {
        DialogFragment dialogFragment = ProfileBadgeDialogFragment.newBadgeDialog(badge);

        // The style is set before show so the dialog is created without a title bar and with
        // AppDialogTheme. Using the child fragment manager ties the dialog to this fragment's
        // lifecycle.
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        dialogFragment.show(getChildFragmentManager(), "dialog");
    }
}
