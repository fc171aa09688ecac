/*
 * Hosts the app's bottom-navigation screens in one content frame and switches fragments with
 * pushFragments. What it shows comes from launch extras, navigation taps and results that
 * MainActivityPresenter delivers through IMainActivity. The presenter is attached and its location
 * service started in onResume, and both are undone in onPause. Quest navigation takes two passes:
 * a quests tap with stale data asks the presenter for the user's events, then myEvents stores them
 * and reselects the tab. That reselection runs the listener again, which now routes through
 * startQuest. An RxBus subscription logs the user out when a LogOutEvent arrives.
 */
package com.dalnolor.app.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.event.MyEvent;
import com.dalnolor.app.app.BaseActivity;
import com.dalnolor.app.helpers.BottomNavigationHelper;
import com.dalnolor.app.helpers.FttToast;
import com.dalnolor.app.helpers.RxBus;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.home.deals.DealsFragment;
import com.dalnolor.app.home.events.event_detail.EventsDetailFragment;
import com.dalnolor.app.home.events.event_payment.CreateTeamDialogFragment;
import com.dalnolor.app.home.events.events_list.EventsFragment;
import com.dalnolor.app.home.events.teams.TeamSetUpFragment;
import com.dalnolor.app.home.leaderboard.LeaderboardOuterFragment;
import com.dalnolor.app.home.news.NewsFragment;
import com.dalnolor.app.home.profile.ProfileFragment;
import com.dalnolor.app.home.profile.help.invite.fcb.InviteFriendsFcbFragment;
import com.dalnolor.app.home.profile.myteam.MyTeamFragment;
import com.dalnolor.app.home.profile.myteam.leader.MyTeamLeaderFragment;
import com.dalnolor.app.home.quests.MyEventListFragment;
import com.dalnolor.app.home.quests.quest.QuestsFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements IMainActivity, CreateTeamDialogFragment.ICreateTeamDialogFragment {
    @BindView(R.id.fl_content) FrameLayout flContent;
    @BindView(R.id.bottom_navigation) BottomNavigationView mBottomNavigation;
    Unbinder unbinder;
    /**
     * Time of the last back press at the root entry, used for the two-second double-tap exit.
     */
    private long backPressed;

    private Disposable rxBusDisposable;

    /**
     * True means the cached event list must be fetched again before the quests tab can route.
     * myEvents clears it and startQuest sets it again, so every quests tap after a finished route
     * fetches again.
     */
    boolean newUserData = true;
    public long time = 0;

    MainActivityPresenter mPresenter;
    /**
     * Cache of the user's events, filled by myEvents and read by startQuest; the list object is
     * created once in onCreate and refilled in place.
     */
    private List<MyEvent> myEventList;

    public MainActivityPresenter getMPresenter() {
        return mPresenter;
    }

    public boolean isNewUserData() {
        return newUserData;
    }

    public void setNewUserData(boolean newUserData) {
        this.newUserData = newUserData;
    }

    public List<MyEvent> getMyEventList() {
        return myEventList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        myEventList = new ArrayList<>();
        unbinder = ButterKnife.bind(this);
        // The presenter is created here but attached to this view only in onResume.
        mPresenter = new MainActivityPresenter(getMSVProgressHUD());

        // Routing runs only on a fresh start, not after recreation. With extras, a missing type_id
        // or subject_id reads as 0, which matches no case and so leaves the events list alone.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            goTo(getIntent().getExtras().getInt("type_id"), getIntent().getExtras().getInt("subject_id"));
        } else if (savedInstanceState == null) {
            goTo(-1, -1);
        }

        iniBottomListener();
        setLogoutSubscription();
        BottomNavigationHelper.disableShiftMode(mBottomNavigation);
    }

    /**
     * Always pushes the events list first so it sits underneath. Type 2 shows deals, 3 the profile
     * and 7 news, while 4, 5 and 6 start presenter requests for a team or for event details with
     * that action. Any other value, including -1, leaves only the events list.
     */
    public void goTo(int typeId, int subjectId) {
        pushFragments(EventsFragment.getInstance(), R.id.fl_content,false, true, false);
        switch (typeId) {
            case 2:
                pushFragments(DealsFragment.getInstance(), R.id.fl_content,false, true, false);
                break;
            case 3:
                pushFragments(ProfileFragment.getInstance(), R.id.fl_content,false, true, false);
                break;
            case 4:
                if (subjectId != -1) {
                    getTeam(subjectId);
                }
                break;
            case 5:
                if (subjectId != -1) {
                    getEventDetail(subjectId, 5);
                }
                break;
            case 6:
                if (subjectId != -1) {
                    getEventDetail(subjectId, 6);
                }
                break;
            case 7:
                pushFragments(NewsFragment.getInstance(), R.id.fl_content,false, true, false);
                break;
        }
    }

    /**
     * Fetches notifications only while the "new" flag in the NOTIFICATION preferences is true,
     * which is also the default when it is unset. The flag is cleared in every case, so later
     * calls skip the fetch until something sets it back.
     */
    public void checkNotification() {
        SharedPreferences shared = getSharedPreferences("NOTIFICATION", MODE_PRIVATE);
        boolean isUnreadNotifications = (shared.getBoolean("new", true));

        if (isUnreadNotifications) {
            mPresenter.fetchNotification();
        }

        shared.edit().putBoolean("new", false).apply();
    }

    public void getEventDetail(int id, int action) {
        mPresenter.fetchEventDetails(id, action);
    }

    public void getTeam(int id) {
        mPresenter.getTeam(id);
    }

    public void getDealsForId(int id) {
        mPresenter.fetchDealsForEvent(id);
    }

    @Override
    public void goToTeamFragment(Team team) {
        // Compares the team's leader id with the session user's id to choose the leader fragment
        // or the member fragment.
        if (team.getLeader() == UserSession.get().getSessionUser().getMId()) {
            pushFragments(MyTeamLeaderFragment.getInstance(team), R.id.fl_content, true, true, false);
        } else {
            pushFragments(MyTeamFragment.getInstance(team), R.id.fl_content, true, true, false);
        }
    }

    @Override
    public void myEvents(List<MyEvent> myEventList) {
        // Refills the existing list in place. Clearing newUserData before selecting the quests
        // item makes the listener call startQuest instead of fetching again.
        this.myEventList.clear();
        this.myEventList.addAll(myEventList);
        newUserData = false;
        mBottomNavigation.setSelectedItemId(R.id.action_home_quests);
    }

    @Override
    public void addEventDetails(Event event, int typeOfAction) {
        // Action 5 opens the event detail page and action 6 goes to quests; any other value is
        // ignored.
        switch (typeOfAction) {
            case 5:
                pushFragments(EventsDetailFragment.getInstance(event), R.id.fl_content, true, true, false);
                break;
            case 6:
                toQuests(event);
                break;
        }
    }

    /**
     * Quests open when the event has no order, the order mode is 1, or a team is already set.
     * Otherwise the create-team dialog is offered, unless team set-up is already on screen.
     */
    private void toQuests(Event event) {
        if (event.getMOrder() == null
                || event.getMOrder().getMOrderMode() == 1
                || event.getMTeam() != null) {

            if (event.isEventClosed()) {
                getMSVProgressHUD().showInfoWithStatus("Event is closed.");
            } else {
                setCheckedBottomNavigationItem(2);
                // The boolean is true when there is no team or the session user leads it.
                pushFragments(
                        QuestsFragment.getInstance(event, event.getMTeam() == null ||
                                event.getMTeam().getMLeaderId() == UserSession.get().getSessionUser().getMId()),
                        R.id.fl_content, true, true, false);
            }
        } else {
            // Compares class names, creating a throwaway fragment only to read its class name.
            if (getCurrentlyVisibleFragment() != null && !getCurrentlyVisibleFragment().getClass().getName().equals(TeamSetUpFragment.getInstance(new Event()).getClass().getName())) {
                showCreateTeamDialog(event, false);
            }
        }
    }

    public void showCreateTeamDialog(Event event, boolean isBuy) {
        DialogFragment dialogFragment = CreateTeamDialogFragment.getDialogInstance(event, isBuy);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        dialogFragment.show(getSupportFragmentManager(), CreateTeamDialogFragment.class.getName());
    }

    @Override
    public void createTeamNow(Event event) {
        pushFragments(TeamSetUpFragment.getInstance(event), R.id.fl_content, true, true, false);
    }

    @Override
    public void createTeamLater(boolean isBuy) {
        // Records in the "team" preferences that a team still has to be created. When the dialog
        // came from a purchase, the event detail entry and everything above it are popped.
        SharedPreferences sharedPref = getSharedPreferences("team", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("to_create", true);
        editor.apply();
        if (isBuy) {
            getSupportFragmentManager().popBackStack(EventsDetailFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void startQuest() {
        // Setting newUserData means the next quests tap fetches again. With exactly one event,
        // that event's details are requested with action 6, which leads to toQuests. With zero or
        // several events the event list is shown. Each branch does nothing if its target is
        // already visible.
        newUserData = true;
        if (myEventList.size() == 1) {
            if (getCurrentlyVisibleFragment() != null && !getCurrentlyVisibleFragment().getClass().getName().equals(QuestsFragment.getInstance(new Event(), true).getClass().getName())) {
                getEventDetail(myEventList.get(0).getId(), 6);
            }
        } else {
            if (getCurrentlyVisibleFragment() != null && !getCurrentlyVisibleFragment().getClass().getName().equals(MyEventListFragment.getInstance((ArrayList<MyEvent>) myEventList).getClass().getName())) {
                setCheckedBottomNavigationItem(2);
                pushFragments(MyEventListFragment.getInstance((ArrayList<MyEvent>) myEventList), R.id.fl_content, true, true, false);
            }
        }
    }

    private void setLogoutSubscription() {
        // Reacts only to LogOutEvent; logout(false) shuts down without the goodbye toast and
        // without returning to the splash screen.
        rxBusDisposable = RxBus.get()
                .toObservable()
                .subscribe(event -> {
                    if (event instanceof RxBus.LogOutEvent) {
                        logout(false);
                    }
                });
    }

    public void reconnectBlueDot() {
        mPresenter.reconnectBlueDot();
    }

    public void setUpToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Index is the menu position, and index 2 is the quests item as used in toQuests and
     * startQuest; setChecked only changes the highlight and does not run the selection listener.
     */
    public void setCheckedBottomNavigationItem(int index) {
        mBottomNavigation.getMenu().getItem(index).setChecked(true);
    }

    private void iniBottomListener() {
        // Each tab pushes its fragment unless that fragment class is already in the content frame,
        // and returns true so the tab shows as selected.
        mBottomNavigation.setOnNavigationItemSelectedListener((@NonNull MenuItem item) -> {
            switch (item.getItemId()) {
                case R.id.action_home_events:
                    if (getCurrentlyVisibleFragment() != null && !getCurrentlyVisibleFragment().getClass().getName().equals(EventsFragment.getInstance().getClass().getName())) {
                        pushFragments(EventsFragment.getInstance(), R.id.fl_content, true, true, false);
                    }
                    return true;
                case R.id.action_home_leaderboard:
                    if (getCurrentlyVisibleFragment() != null && !getCurrentlyVisibleFragment().getClass().getName().equals(LeaderboardOuterFragment.getInstance().getClass().getName())) {
                        pushFragments(LeaderboardOuterFragment.getInstance(), R.id.fl_content, true, true, false);
                    }
                    return true;
                case R.id.action_home_news:
                    if (getCurrentlyVisibleFragment() != null && !getCurrentlyVisibleFragment().getClass().getName().equals(NewsFragment.getInstance().getClass().getName())) {
                        pushFragments(NewsFragment.getInstance(), R.id.fl_content, true, true, false);
                    }
                    return true;
                case R.id.action_home_profile:
                    if (getCurrentlyVisibleFragment() != null && !getCurrentlyVisibleFragment().getClass().getName().equals(ProfileFragment.getInstance().getClass().getName())) {
                        pushFragments(ProfileFragment.getInstance(), R.id.fl_content, true, true, false);
                    }
                    return true;
                case R.id.action_home_quests:
                    if (newUserData) {
                        mPresenter.getMyEventsWithLeader();
                    } else {
                        startQuest();
                    }

                    // Returns false so this tap does not mark the tab selected; toQuests and
                    // startQuest check it through setCheckedBottomNavigationItem when they
                    // actually navigate.
                    return false;
            }
            return true;
        });
    }

    @Override
    public void onBackPressed() {
        // With several entries back behaves normally. At the last entry, a second press within
        // 2000 ms is needed to pop it, and backPressed is updated on every such press.
        if(getSupportFragmentManager().getBackStackEntryCount() > 1){
            super.onBackPressed();
        } else if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (backPressed + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                FttToast.makeText(this, "Double tap to exit.", Toast.LENGTH_SHORT).show();
            }
            backPressed = System.currentTimeMillis();
        }

        // Runs after any pop above, so it closes the activity once the stack is empty, including
        // when it was empty already.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            finish();
        }
    }

    @Override
    public void logout(boolean shouldInvoke) {
        if (shouldInvoke) {
            FttToast.makeText(this, "See you next time!", Toast.LENGTH_SHORT).show();
        }

        mPresenter.stopServiceListener(this, true);
        delayedAction(500, TimeUnit.MILLISECONDS, () -> {
            if (shouldInvoke) {
                startActivity(new Intent(getBaseContext(), SplashActivity.class));
            }

            RxUtil.unSubscribe(rxBusDisposable);
            RxBus.stop();
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.w(String.valueOf(requestCode) + " | " + String.valueOf(resultCode) + " | " + String.valueOf(data));
        // Only the Messenger share request code is handled, and it reports the invite to the
        // presenter.
        if (requestCode == InviteFriendsFcbFragment.REQUEST_CODE_SHARE_TO_MESSENGER) {
            mPresenter.facebookInvited();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with detachView and stopServiceListener in onPause, so the view and the location
        // service are held only while the activity is resumed.
        mPresenter.attachView(this);
        mPresenter.setupAndStartFttLocationService(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.detachView();
        mPresenter.stopServiceListener(this, false);

    }

    @Override
    public Fragment getCurrentlyVisibleFragment() {
        // Returns the fragment currently in fl_content, or null when there is none; the navigation
        // checks above skip pushing when this is null.
        return getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bus subscription and the ButterKnife bindings; the unsubscribe may already
        // have run in logout.
        RxUtil.unSubscribe(rxBusDisposable);
        unbinder.unbind();
    }
}
