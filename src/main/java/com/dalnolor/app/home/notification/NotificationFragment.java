/*
 * Shows the stored notifications in a vertical list, or an empty-state label when there are none,
 * and runs a multi-select flow with a cancel button and a delete button. The presenter is created
 * once the views are bound, attached in onResume (where it pushes the current records through
 * addNotification) and detached in onPause. The adapter reports taps, which navigate by record
 * type through the hosting MainActivity. It also reports the start of selection, which shows both
 * buttons and slides the cancel button up. Ending selection, by the cancel button or by a new
 * list, slides it back, hides the buttons and clears every selection in the adapter.
 */
package com.dalnolor.app.home.notification;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.db.NotificationDb;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.deals.DealsFragment;
import com.dalnolor.app.home.news.NewsFragment;
import com.dalnolor.app.home.profile.ProfileFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationFragment extends BaseFragment implements INotificationsFragment, NotificationAdapter.INotificationsAdapter {

    @BindView(R.id.rv_notification) RecyclerView rvNotification;
    @BindView (R.id.tv_notifications_empty) TextView tvEmpty;

    @BindView (R.id.fab_cancel_notification) FloatingActionButton cancel;
    @BindView (R.id.fab_delete_notification) FloatingActionButton delete;
    Unbinder unbinder;

    private NotificationAdapter adapter;

    private NotificationFragmentPresenter presenter;

    private MainActivity mainActivity;

    public static NotificationFragment getInstance() {

        return new NotificationFragment();
    }

    @Override
    protected int getFragmentLayout() {

        return R.layout.fragment_notification;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // The cast requires the host to be MainActivity, which serves both as the context and for
        // navigation.
        mainActivity = (MainActivity) getActivity();

        presenter = new NotificationFragmentPresenter(this);

        adapter = new NotificationAdapter(mainActivity, this);

        rvNotification.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));

        rvNotification.setAdapter(adapter);

        // Nested scrolling is off, so the list does not pass its scroll gestures to an enclosing
        // scrolling parent.
        rvNotification.setNestedScrollingEnabled(false);

        // Both buttons start hidden; toogleSelect(true) shows them.
        if (null != cancel)
            cancel.setVisibility(View.GONE);

        if (null != delete)
            delete.setVisibility(View.GONE);

        // The distance the cancel button slides upward. It must be set before toogleSelect first
        // builds its animators, which happens in onResume.
        translate = mainActivity.getResources().getDimension(R.dimen._50sdp);
    }

    @Override
    public void onPause() {

        super.onPause();

        // Detaching here and attaching again in onResume reloads the list from storage each time
        // the screen returns.
        presenter.detachView();

        // end() jumps a running slide to its final position before cancel(), so the button is not
        // left halfway; both animators already exist because onResume calls toogleSelect.
        slideInAnimator.end();
        slideInAnimator.cancel();

        slideOutAnimator.end();
        slideOutAnimator.cancel();
    }

    @Override
    public void onResume() {

        super.onResume();

        presenter.attachView(this);

        // Rebuilds the animators and shows or hides the buttons to match the adapter's current
        // mode.
        if (null != adapter)
            toogleSelect(adapter.isMultiSelect());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void addNotification(List<NotificationDb> notificationDbs) {
        // Any new list ends selection first, so selected flags from the old list never carry over.
        toogleSelect(false);

        // With a null or empty list the adapter keeps its previous records, but the list is hidden
        // behind the empty label.
        if (null == notificationDbs || notificationDbs.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            rvNotification.setVisibility(View.GONE);
        } else {
            rvNotification.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);

            adapter.addNotifications(notificationDbs);
        }
    }

    @Override
    public void onNotificationClick(NotificationDb notificationDb) {

        // Types not listed here do nothing beyond the read marking done by the adapter; types 5
        // and 6 pass their type to getEventDetail together with the item id.
        switch (notificationDb.getType()) {
            case 2:
                mainActivity.pushFragments(DealsFragment.getInstance(), R.id.fl_content, true, true, false);
                break;
            case 6:
                mainActivity.getEventDetail(notificationDb.getItemId(), 6);
                break;
            case 5:
                mainActivity.getEventDetail(notificationDb.getItemId(), 5);

                break;
            case 7:
                mainActivity.pushFragments(NewsFragment.getInstance(), R.id.fl_content, true, true, false);
                break;
            case 3:
                mainActivity.pushFragments(ProfileFragment.getInstance(), R.id.fl_content, true, true, false);
                break;
            case 4:
                mainActivity.getTeam(notificationDb.getItemId());
                break;
        }
    }

    private float translate;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    @Override
    public void toogleSelect(boolean isSelectable) {

        // Rebuilt on each call so they use the current translate value and cancel view; both
        // animators move only the cancel button, up by translate and back to zero, over 300 ms.
        slideInAnimator = ObjectAnimator.ofFloat(cancel, "translationY", 0, -translate);
        slideInAnimator.setDuration(300);

        slideOutAnimator = ObjectAnimator.ofFloat(cancel, "translationY", -translate, 0);
        slideOutAnimator.setDuration(300);

        if (isSelectable) {

            if (null != cancel)
                cancel.setVisibility(View.VISIBLE);

            if (null != delete)
                delete.setVisibility(View.VISIBLE);

            delayedAction(50, TimeUnit.MILLISECONDS, ()
                    -> slideInAnimator.start());
        } else {

            slideOutAnimator.start();

            // Hiding waits 300 ms, the length of the slide-out, so the button is not removed while
            // it is still moving.
            delayedAction(300, TimeUnit.MILLISECONDS, ()
                    -> {
                if (null != cancel)
                    cancel.setVisibility(View.GONE);

                if (null != delete)
                    delete.setVisibility(View.GONE);
            });

            // Clears every record's selected flag and leaves multi-select in the adapter.
            adapter.cancelSelectableMode();
        }
    }

    @OnClick ({R.id.fab_cancel_notification, R.id.fab_delete_notification})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.fab_cancel_notification:

                // Ends selection: slides the cancel button back, hides both buttons and clears the
                // adapter's flags.
                toogleSelect(false);
                break;
            case R.id.fab_delete_notification:
                // delete notifications

                presenter.delete(adapter.getSelectedNotification());
                // The presenter's delete finishes by reloading the list through addNotification,
                // which also ends selection.
                break;
        }
    }
}
