/*
 * Shows the events list screen and connects it to EventsFragmentPresenter, which supplies pages of
 * events and the badge counts. onViewCreated binds views, creates the presenter and adapter, and
 * asks for location permission. onResume attaches the presenter, starts paging on the
 * RecyclerView, registers a receiver for location provider changes and refreshes the GPS-off
 * banner; onPause reverses those steps and stops all row timers. A provider change clears the list
 * and resets the presenter so events are fetched again for the new location.
 */
package com.dalnolor.app.home.events.events_list;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.nekocode.badge.BadgeDrawable;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.StickyHeadersLinearLayoutManager;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.deals.DealsFragment;
import com.dalnolor.app.home.events.event_detail.EventsDetailFragment;
import com.dalnolor.app.home.notification.NotificationFragment;

import java.util.List;

/**
 * Acts both as the presenter's view and as the adapter's click callback.
 */
@SuppressWarnings("WeakerAccess")
public class EventsFragment extends BaseFragment implements IEventsFragment, EventsAdapter.IEventAdapter {

    Unbinder unbinder;
    /**
     * This dimension is used as the sticky header elevation.
     */
    @BindDimen(R.dimen._4sdp)
    float gap;
    @BindView(R.id.rv_events_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_home_logo)
    ImageView ivHomeLogo;
    @BindView(R.id.toolbar_home)
    Toolbar toolbarHome;
    @BindView(R.id.rl_gps_off)
    RelativeLayout rlGpsOff;
    @BindView(R.id.pb_pb)
    ProgressBar mProgressBarRv;
    @BindView(R.id.tv_notification)
    TextView tvNotification;
    @BindView(R.id.tv_deal)
    TextView tvDeal;
    private EventsAdapter mEventsAdapter;
    private StickyHeadersLinearLayoutManager layoutManager;
    private MainActivity mainActivity;
    /**
     * Registered only between onResume and onPause. A provider change refreshes the banner,
     * empties the list and restarts the presenter's paging from the activity's current location.
     */
    private BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;

            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                gpsStateChanged();
                clearEventList();
                mPresenter.resetAfterGpsStateChanged();
                mPresenter.setCurrentLocation(mainActivity.getMPresenter().getServiceCurrentLocation());
            }
        }
    };
    private EventsFragmentPresenter mPresenter;

    public static EventsFragment getInstance() {
        return new EventsFragment();
    }


    /**
     * Views must be bound before prepareRv uses mRecyclerView, and mPresenter must exist before
     * onResume calls it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        mPresenter = new EventsFragmentPresenter(this);
        mainActivity.setTitle("");
        mainActivity.setUpToolbar(toolbarHome);
        prepareRv();
        checkLocationPermission();

    }

    /**
     * The permission request only runs on API 23 and above; checkLocationEnabled runs there only
     * after the user grants it, and onResume calls it on every version.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mainActivity.getRxPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
                if (!granted) {

                    showPSVPError(getString(R.string.error_location));

                } else {
                    checkLocationEnabled();

                }
            });
        }
    }


    /**
     * The banner is shown when GPS is off and hidden when it is on; if no LocationManager is
     * returned, nothing changes.
     */
    private void checkLocationEnabled() {
        LocationManager lm = (LocationManager)
                mainActivity.getSystemService(Context.LOCATION_SERVICE);

        if (lm != null) {
            mainActivity.reconnectBlueDot();
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!gps_enabled) {
                rlGpsOff.setVisibility(View.VISIBLE);
            } else {
                rlGpsOff.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.setCheckedBottomNavigationItem( 0);
        // Location is set before attachView so the presenter has it when paging starts.
        mPresenter.setCurrentLocation(mainActivity.getMPresenter().getServiceCurrentLocation());
        mPresenter.attachView(this);
        mPresenter.setUpScrollListener(mRecyclerView, layoutManager);
        mainActivity.checkNotification();
        // Paired with unregisterReceiver in onPause; the two calls must stay balanced.
        mainActivity.registerReceiver(mGpsSwitchStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        checkLocationEnabled();
        // Rebinding the rows restarts the timers that onPause cancelled.
        if (mEventsAdapter != null)
            mEventsAdapter.notifyDataSetChanged();
    }

    /**
     * killAll cancels timers that belong to rows still on screen; the notifyDataSetChanged in
     * onResume rebinds them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mEventsAdapter != null)
            mEventsAdapter.killAll();
        mainActivity.unregisterReceiver(mGpsSwitchStateReceiver);
        mPresenter.detachView();
    }

    /**
     * Builds a new adapter and layout manager on every call, so the previous adapter's rows and
     * page counter are dropped.
     */
    private void prepareRv() {
        mEventsAdapter = new EventsAdapter(mainActivity, mProgressBarRv, this, gap);
        layoutManager = new StickyHeadersLinearLayoutManager<EventsAdapter>(mainActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mEventsAdapter);
    }

    /**
     * Only the ButterKnife bindings are released here; the presenter is detached in onPause.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_home_logo, R.id.iv_deal, R.id.iv_notification})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.iv_home_logo:
                // Tapping the logo scrolls the list back to the top.
                mRecyclerView.smoothScrollToPosition(0);
                break;

            case R.id.iv_deal:
                mainActivity.pushFragments(DealsFragment.getInstance(), R.id.fl_content, true, true, false);
                break;

            case R.id.iv_notification:
                mainActivity.pushFragments(NotificationFragment.getInstance(), R.id.fl_content, true, true, false);

                break;

        }
    }

    @Override
    public void addNewEventsData(List<Event> eventResponseList, int currentPage) {
        // The null check guards against data arriving before prepareRv has run.
        if (mEventsAdapter != null) {
            mEventsAdapter.addNewItems(eventResponseList, currentPage);
        }
    }

    @Override
    public void gpsStateChanged() {
        checkLocationEnabled();
    }

    @Override
    public void clearEventList() {
        // Clearing the old adapter is followed by a full rebuild, which resets currentPage to 0 so
        // page 1 is accepted again.
        mEventsAdapter.clear();
        prepareRv();
    }


    @Override
    public void setDealCount(int size) {
        // A count of zero or less leaves whatever badge tvDeal already shows.
        if (size > 0) {
            final BadgeDrawable badgeDrawable = new BadgeDrawable.Builder()
                    .type(1)
                    .number(size)
                    .textSize(getResources().getDimension(R.dimen._9sdp))
                    .build();
            SpannableString spannableString = new SpannableString(TextUtils.concat(badgeDrawable.toSpannable()));
            tvDeal.setText(spannableString);
        }
    }

    @Override
    public void setNotificationCount(int size) {
        // As with deals, a count of zero or less does not clear an earlier badge.
        if (size > 0) {
            final BadgeDrawable badgeDrawable = new BadgeDrawable.Builder()
                    .type(1)
                    .number(size)
                    .textSize(getResources().getDimension(R.dimen._9sdp))
                    .build();
            SpannableString spannableString = new SpannableString(TextUtils.concat(badgeDrawable.toSpannable()));
            tvNotification.setText(spannableString);
        }
    }

    @Override
    public void onElementClick(Event eventResponse) {
        // Opens the event's detail screen in R.id.fl_content.
        mainActivity.pushFragments(EventsDetailFragment.getInstance(eventResponse), R.id.fl_content, true, true, false);
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_events;
    }

}
