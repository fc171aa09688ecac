/*
 * Lets the user choose a pass for one event passed in the arguments. onViewCreated binds the
 * views, sets the toolbar and fills a two-column grid with passes built from the event's game
 * modes. A buy tap on pass id 4 opens a team dialog, and a buy tap on any other pass that is not
 * sold out opens payment. An info tap opens a game-mode dialog. The team dialog calls back buyPass
 * or joinTeam, and the presenter reports a successful join through joinTeamSuccess. The
 * presenter's view is attached only between onResume and onPause.
 */
package com.dalnolor.app.home.events.event_pass;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Pass;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.events.event_detail.EventsDetailFragment;
import com.dalnolor.app.home.events.event_payment.EventPaymentFragment;

import java.util.ArrayList;

public class EventPassFragment extends BaseFragment implements EventPassAdapter.IEventPassAdapter, TeamPassDialogFragment.ITeamPassDialogFragment, IEventPassFragment {

    /**
     * Arguments key under which getInstance stores the event as a Parcelable.
     */
    private static final String EVENT_KEY = "event";
    Unbinder unbinder;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.rv_pass_mode)
    RecyclerView rvPassMode;


    private Event event;
    private MainActivity mainActivity;

    private TeamPassDialogFragment teamPassDialogFragment;
    private GameModeDialogFragment gameModeDialogFragment;
    private EventPassFragmentPresenter mPresenter;
    /**
     * Set by joinTeamSuccess and never reset in this class, so every later onResume repeats the
     * delayed pop.
     */
    private boolean teamJoined;

    /**
     * The event travels in the arguments rather than a field, so it is still available when the
     * system recreates the fragment.
     */
    public static EventPassFragment getInstance(Event events) {
        EventPassFragment fragment = new EventPassFragment();
        Bundle args = new Bundle();
        args.putParcelable(EVENT_KEY, events);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_event_select_pass;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // Assumes the host activity is MainActivity; the toolbar and navigation calls below depend
        // on it.
        mainActivity = (MainActivity) getActivity();
        // The fragment is passed here as the presenter's progress display. It becomes the
        // presenter's MVP view only later, in onResume.
        mPresenter = new EventPassFragmentPresenter(this);
        if (getArguments() != null) {
            event = getArguments().getParcelable(EVENT_KEY);
        }
        mainActivity.setSupportActionBar(toolbarTitle);
        tvToolbarTitle.setText(R.string.event_pass_title);
        // Two columns scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(mainActivity, 2, GridLayoutManager.VERTICAL, false);
        rvPassMode.setLayoutManager(layoutManager);

        EventPassAdapter adapter = new EventPassAdapter(getUpdatedPassBasedOnEvent(event), this);
        rvPassMode.setAdapter(adapter);
    }

    /**
     * Builds the row list in the order of the event's game modes. Each mode's id selects a pass
     * definition, which then receives that mode's price, sold-out flag and description. Modes with
     * no matching pass are skipped, so the grid can hold fewer rows than the event has modes.
     */
    private ArrayList<Pass> getUpdatedPassBasedOnEvent(Event event) {
        ArrayList<Pass> newPassList = new ArrayList<>();
        for (Event.GameMode gameMode : event.getMGameMode()) {
            Pass pass = Pass.getPassWithId(gameMode.getMMode());
            if (pass != null) {
                pass.setPrice(gameMode.mPrice);
                pass.setSoldOut(gameMode.sold_out);
                pass.setDesc(gameMode.description);
                newPassList.add(pass);
            }
        }

        return newPassList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here creates a fresh disposable container for requests. Re-running
        // joinTeamSuccess completes a return to the detail screen that could not happen while the
        // fragment was paused.
        mPresenter.attachView(this);
        if (teamJoined) {
            joinTeamSuccess();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching disposes any pending join request, so a response that arrives after the pause
        // is dropped.
        mPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; they are null from here until the next onViewCreated.
        unbinder.unbind();
    }

    @Override
    public void itemBuyClicked(Pass pass) {
        if (pass != null) {
            // Pass with id 4 opens the team dialog instead of going straight to payment
            if (pass.getId() == 4) {
                // Removing both tagged dialogs in the same transaction keeps at most one dialog on
                // screen. Adding it to the back stack lets Back undo the show.
                FragmentTransaction ft1 = getChildFragmentManager().beginTransaction();
                Fragment joinDialog = getChildFragmentManager().findFragmentByTag("dialog2");
                Fragment dialog = getChildFragmentManager().findFragmentByTag("dialog1");
                if (joinDialog != null) {
                    ft1.remove(joinDialog);
                }
                if (dialog != null) {
                    ft1.remove(dialog);
                }
                ft1.addToBackStack(null);
                teamPassDialogFragment = TeamPassDialogFragment.newTeamPassDialog(pass);
                teamPassDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialogTheme);
                teamPassDialogFragment.show(ft1, "dialog1");
            } else if(!pass.isSoldOut()) {
                mainActivity.pushFragments(EventPaymentFragment.getInstance(pass, event), R.id.fl_content, true, true, false);
            }
        }
    }

    @Override
    public void itemInfoClicked(Pass pass) {
        // Uses the same cleanup of both tagged dialogs as the buy path, then shows the game-mode
        // dialog under "dialog2".
        FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
        Fragment joinDialog = getChildFragmentManager().findFragmentByTag("dialog2");
        Fragment dialog = getChildFragmentManager().findFragmentByTag("dialog1");
        if (joinDialog != null) {
            ft2.remove(joinDialog);
        }
        if (dialog != null) {
            ft2.remove(dialog);
        }
        ft2.addToBackStack(null);
        gameModeDialogFragment = GameModeDialogFragment.newGameModeDialog(pass);
        gameModeDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialogTheme);
        gameModeDialogFragment.show(ft2, "dialog2");
    }

    @Override
    public void buyPass(Pass pass) {
        // Depends on teamPassDialogFragment having been set when itemBuyClicked opened the team
        // dialog.
        teamPassDialogFragment.dismiss();
        mainActivity.pushFragments(EventPaymentFragment.getInstance(pass, event), R.id.fl_content, true, true, false);
    }

    @Override
    public void joinTeam(String code) {
        // The keyboard is hidden first because the team dialog that took the code is about to
        // close.
        Utils.hideSoftKeyboard(mainActivity);
        teamPassDialogFragment.dismiss();
        // The join request carries both the code and this event's id.
        mPresenter.performJoinTeam(code, event.getMId());
    }

    @Override
    public void joinTeamSuccess() {
        // The one-second delay lets the success indicator show before the stack is popped back
        // past the event detail screen, that screen included. A screen left in that second pops
        // when it resumes.
        teamJoined = true;
        new Handler().postDelayed(() -> {
            if (isResumed()) {
                // The back-stack entry must have been added under EventsDetailFragment's class
                // name. If no entry matches, the pop does nothing.
                mainActivity.getSupportFragmentManager().popBackStack(EventsDetailFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }, 1000);
    }
}
