/*
 * Shows the user's events as a vertical list, taking the list from the arguments that getInstance
 * packs and handing it to a MyEventListAdapter, which calls back through onEventClick and
 * onEventEnded. An empty list swaps the RecyclerView for an empty-state card. The adapter's row
 * timers follow the fragment lifecycle: onStop stops them with killAll, onStart rebinds the rows,
 * and onDestroyView drops the adapter along with the view.
 */
package com.dalnolor.app.home.quests;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.MyEvent;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;

import java.util.ArrayList;

public class MyEventListFragment extends BaseFragment implements
        MyEventListAdapter.IMyEventListAdapter {
    @BindView(R.id.toolbar_news_title)
    TextView toolbarNewsTitle;
    Unbinder unbinder;
    private MainActivity mainActivity;
    @BindView(R.id.rv_my_event)
    RecyclerView rvMyEvent;
    private MyEventListAdapter adapter;

    @BindView(R.id.cl_empty_card)
    ConstraintLayout empty;

    /**
     * The list travels as a parcelable array under the key "event", the same key onViewCreated
     * reads back, so it is kept with the arguments when the system re-creates the fragment.
     */
    public static MyEventListFragment getInstance(ArrayList<MyEvent> mMyEvent) {
        MyEventListFragment fragment = new MyEventListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("event", mMyEvent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_my_events;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because the toolbar, list and empty card fields stay null until
        // ButterKnife fills them; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        toolbarNewsTitle.setText(getString(R.string.my_quests));

        mainActivity = ((MainActivity) getActivity());

        if (getArguments() == null) {
            mainActivity.onBackPressed();
        }

        adapter = new MyEventListAdapter(mainActivity, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mainActivity,
                LinearLayoutManager.VERTICAL, false);

        rvMyEvent.setLayoutManager(mLayoutManager);
        rvMyEvent.setAdapter(adapter);

        ArrayList<MyEvent> myEvents = getArguments().getParcelableArrayList("event");
        if (myEvents != null) {
            adapter.addMyEventList(myEvents);
            // Both views are set explicitly, so only one of the card and the list shows; a null
            // list leaves both as the layout declares them.
            if (myEvents.isEmpty()) {
                this.empty.setVisibility(View.VISIBLE);
                rvMyEvent.setVisibility(View.GONE);
            } else {
                this.empty.setVisibility(View.GONE);
                rvMyEvent.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinding the rows restarts the timers that onStop cancelled.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Cancels the adapter's running timers before the fragment stops, so no row keeps ticking
        // while the screen is not visible.
        adapter.killAll();
        super.onStop();
    }

    @Override
    public void onEventClick(MyEvent myEvent) {
        // Hands the event id to the activity together with the fixed value 6 and leaves loading
        // the detail to the activity.
        mainActivity.getEventDetail(myEvent.getId(), 6);
    }

    @Override
    public void onEventEnded() {
        showPSVPInfo("Event already ended");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared so the fragment holds no adapter between views; the next onViewCreated builds a
        // new one.
        adapter = null;
    }
}
