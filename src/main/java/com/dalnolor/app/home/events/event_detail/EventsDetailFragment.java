/*
 * Shows one event's details in a vertical list whose adapter is built from the event passed in the
 * fragment arguments, and routes the adapter's clicks to pass, team, quest and badge screens or
 * dialogs. On each resume the presenter is attached, which reloads the event from the server and
 * calls back here to store the fresh event and set the adapter's action button state. On pause the
 * adapter's counter is stopped and the presenter detached. Sharing runs from the adapter through
 * the presenter, which renders a view to a bitmap and hands it back to shareEvent.
 */
package com.dalnolor.app.home.events.event_detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.ImageUtils;
import com.dalnolor.app.helpers.ShareFileProvider;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.events.event_pass.EventPassFragment;
import com.dalnolor.app.home.events.teams.TeamSetUpFragment;
import com.dalnolor.app.home.quests.dialog.EventCompletedDialogFragment;
import com.dalnolor.app.home.quests.dialog.EventNotStartedDialogFragment;
import com.dalnolor.app.home.quests.quest.QuestsFragment;

import java.io.File;
import java.io.IOException;

/**
 * Serves as the presenter's view and as listener for the adapter and both event dialogs, so all
 * their callbacks read and write the same event field.
 */
public class EventsDetailFragment extends BaseFragment implements IEventsDetailFragment,
        EventNotStartedDialogFragment.INotStarted, EventsDetailAdapter.IEventsDetailAdapter,
        EventCompletedDialogFragment.IEventCompleted{

    /**
     * Key under which getInstance stores the event and onViewCreated reads it back.
     */
    private static final String EVENT_KEY = "event";


    public static EventsDetailFragment getInstance(Event event) {
        // The event travels in the arguments bundle because the framework restores arguments when
        // it re-creates a fragment, while constructor parameters would be lost.
        Bundle bundle = new Bundle();
        bundle.putParcelable(EVENT_KEY, event);
        EventsDetailFragment mFrag = new EventsDetailFragment();
        mFrag.setArguments(bundle);
        return mFrag;
    }

    @BindView(R.id.tv_eventdetail_toolbar_title)
    TextView tvEventdetailToolbarTitle;
    @BindView(R.id.rv_event_detail)
    RecyclerView rvEventDetail;
    /**
     * Set by ButterKnife.bind in onViewCreated and used in onDestroyView to clear both bound
     * views.
     */
    Unbinder unbinder;

    private MainActivity mActivity;
    /**
     * Replaced by updateEventObject and setEventDetailsStatus after each fetch, so the navigation
     * and dialog handlers below use the latest server copy rather than the argument copy.
     */
    private Event event;
    private EventsDetailPresenter mPresenter;
    private EventsDetailAdapter adapter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_events_detail;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mActivity = (MainActivity) getActivity();
        // The presenter and adapter are only created when arguments exist; the null checks in
        // onResume and onPause cover the case where they were not.
        if (getArguments() != null) {
            event = getArguments().getParcelable(EVENT_KEY);
            mPresenter = new EventsDetailPresenter(this, event);
            setUpViewDetails(event);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mActivity.setCheckedBottomNavigationItem(0);
        // Attaching starts a fresh fetch of the event on every resume, not only the first.
        if (mPresenter != null)
            mPresenter.attachView(this);

        rvEventDetail.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the adapter's counter, then detaches the presenter, which ends its pending fetch
        // or bitmap job.
        if (adapter != null)
            adapter.killCounter();
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setUpViewDetails(Event event) {
        LinearLayoutManager mManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL, false);
        rvEventDetail.setLayoutManager(mManager);
        rvEventDetail.setNestedScrollingEnabled(true);
        adapter = new EventsDetailAdapter(mActivity, event, this);
        tvEventdetailToolbarTitle.setText(Utils.fromHtml(event.getMTitle()));
        rvEventDetail.setAdapter(adapter);
    }

    @Override
    public void onBuyPassClick() {
        // Every navigation handler pushes onto the same content container with the same flags and
        // passes the current event field.
        mActivity.pushFragments(EventPassFragment.getInstance(event),
                R.id.fl_content, true, true, false);
    }

    @Override
    public void onCreateTeamClick() {
        mActivity.pushFragments(TeamSetUpFragment.getInstance(event),
                R.id.fl_content, true, true, false);
    }

    @Override
    public void onQuestOpen(boolean isLocked) {
        mActivity.pushFragments(QuestsFragment.getInstance(event, isLocked),
                R.id.fl_content, true, true, false);
    }


    @Override
    public void onBadgeClick(Event.Badge badge) {

        // The badge, not-started and completed dialogs all use the untitled AppDialogTheme style
        // and the tag "dialog" in the child fragment manager.
        DialogFragment dialog = EventsDetailBadgeDialogFragment.newBadgeDialog(badge);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onOkClick() {

    }

    @Override
    public void onNotStartedYet(long timeStamp) {
        DialogFragment dialog = EventNotStartedDialogFragment.getInstance(timeStamp);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public void eventCompletedDialog() {
        DialogFragment dialog = EventCompletedDialogFragment.getInstance(event.getMTitle());
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        dialog.show(getChildFragmentManager(), "dialog");
    }



    @Override
    public void setEventDetailsStatus(int status, Event event) {
        // The event is stored before the button state changes, so later clicks use the fetched
        // data.
        this.event = event;
        adapter.setActionBtnState(status);
    }

    @Override
    public void hideAdditionalSectionProgressBar() {
        adapter.showHideProgressBar(false);
    }

    @Override
    public void showAdditionalSectionProgressBar() {
        adapter.showHideProgressBar(true);
    }

    @Override
    public void updateEventObject(Event event) {
        this.event = event;
    }


    @Override
    public void shareEvent(Bitmap bmp) {
        // A null bitmap skips sharing but still reaches the progress hiding below.
        if (bmp != null) {
            try {
                File tmpFile = ImageUtils.justSaveBitmap(bmp, mActivity);
                Uri contentUri = ShareFileProvider.getUriForFile(mActivity, "com.dalnolor.app.sharefileprovider", tmpFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The saved file is offered through a content URI with a read grant, so the
                // receiving app can open it without its own file access.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(new Intent(Intent.createChooser(shareIntent, "Share news to your friends !")));

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // Runs after success, failure or a null bitmap alike.
        mActivity.runOnUiThread(this::hidePSVProgress);
    }

    @Override
    public void share(View view, DialogFragment dialog) {
        dialog.dismiss();
        mPresenter.convertViewToBitmap(view);
    }
}
