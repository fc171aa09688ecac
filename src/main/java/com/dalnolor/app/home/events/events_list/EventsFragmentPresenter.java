/*
 * Drives a paged events list for its view: on attach it resets paging to page 1, requests the
 * first page of five events with the last known location, pushes deal and unread notification
 * counts, and listens on RxBus for new deals to refresh those counts. A scroll listener installed
 * through setUpScrollListener asks for the next page while currentPage is below totalPages, and
 * each response overwrites both values with the server's. Every request and the bus subscription
 * go into one CompositeDisposable that lives only between attachView and detachView, so requests
 * must be started while a view is attached.
 */
package com.dalnolor.app.home.events.events_list;

import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.api.models.db.NotificationDb;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.requests.EventRequest;
import com.dalnolor.app.api.models.responses.EventsResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.EndlessScrollListener;
import com.dalnolor.app.helpers.RxBus;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class EventsFragmentPresenter extends BasePresenter<IEventsFragment> {
    /**
     * True while a page after the first is in flight; the scroll listener reads it through
     * isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set once the server reports currentPage equal to totalPages; only attachView or
     * resetAfterGpsStateChanged clear it.
     */
    private boolean isLastPage = false;
    private int totalPages = 1;
    private int currentPage = 1;
    private ISVProgress iSVProgress;
    /**
     * Created anew on each attach and disposed on detach, which drops pending requests and the bus
     * subscription together.
     */
    private CompositeDisposable subscription;
    private Location location;


    EventsFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(IEventsFragment mvpView) {
        super.attachView(mvpView);
        // Paging is reset before the first request so a reattached view reloads from page 1
        // instead of continuing where it stopped.
        this.subscription = new CompositeDisposable();
        isLoading = false;
        isLastPage = false;
        totalPages = 1;
        currentPage = 1;
        getEventsList();
        getDealsCount();
        setDealSubscriber();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    void setCurrentLocation(Location location) {
        this.location = location;
    }


    private void getEventsList() {
        EventRequest eventRequest = new EventRequest(currentPage, 5);
        // The first page shows the blocking progress indicator; later pages rely on the adapter's
        // loading footer and the isLoading flag instead.
        if (currentPage == 1)
            iSVProgress.showSVProgress();
        else
            isLoading = true;
        // Without a location both coordinates are sent as null.
        String latitude = null, longitude = null;
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }
        Observable<Response<EventsResponse>> responseObservable = RequestApiController.get()
                .getEventsList(eventRequest.getMLimit(), eventRequest.getMPage(), latitude, longitude);
        subscription.add(responseObservable.subscribeWith(new DisposableObserver<Response<EventsResponse>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                iSVProgress.hidePSVProgress();
                iSVProgress.showPSVPError("Something went wrong!");
                isLoading = false;
            }

            @Override
            public void onComplete() {
                Timber.i("Completed");
            }

            @Override
            public void onNext(Response<EventsResponse> response) {
                iSVProgress.hidePSVProgress();
                isLoading = false;
                if (response.isSuccessful()) {
                    EventsResponse eventsResponse = response.body();
                    if (eventsResponse != null) {
                        // The server's page numbers replace the local ones; for example, after
                        // asking for page 3 of 3 the response sets currentPage to 3, which equals
                        // totalPages and marks the last page.
                        currentPage = eventsResponse.mData.mCurrentPage;
                        totalPages = eventsResponse.mData.mPageTotal;
                        if (currentPage == totalPages)
                            isLastPage = true;
                        isLoading = false;
                        addNewData(eventsResponse);
                    }
                } else if (response.code() == 400) {
                    // A 400 shows the description of the first error in the parsed error body.
                    ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                    iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                } else {
                    iSVProgress.showPSVPErrorInternal();
                }
            }
        }));
    }

    private void getDealsCount() {
        getMvpView().setDealCount(Deal.getAllDiscoveredUnExpiredDeals());
        getMvpView().setNotificationCount(NotificationDb.getUnreadNumber());
    }

    private void setDealSubscriber() {
        subscription.add(RxBus.get().toObservable()
                .subscribe((Object event) -> {
                    if (event instanceof RxBus.NewDealEvent) {
                        getDealsCount();
                    }
                }));
    }


    private void addNewData(EventsResponse response) {
        getMvpView().addNewEventsData(response.mData.mEvents, response.mData.mCurrentPage);
    }

    void setUpScrollListener(RecyclerView mRecyclerView, LinearLayoutManager layoutManager) {
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Only advances while pages remain: with currentPage 2 and totalPages 3 it
                // requests page 3; at 3 of 3 nothing happens.
                if (currentPage < totalPages) {
                    isLoading = true;
                    currentPage = currentPage + 1;
                    ((EventsAdapter) mRecyclerView.getAdapter()).addLoadingFooter();
                    getEventsList();
                }
            }

            @Override
            public int getTotalPageCount() {
                return totalPages;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }


    /**
     * Restarts paging from page 1 so the next request carries the current location; it needs an
     * attached view because the request is added to subscription.
     */
    void resetAfterGpsStateChanged() {
        isLoading = false;
        isLastPage = false;
        totalPages = 1;
        currentPage = 1;
        getEventsList();

    }
}
