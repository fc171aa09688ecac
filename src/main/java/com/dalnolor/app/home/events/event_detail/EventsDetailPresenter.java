/*
 * Loads one event from the server while a view is attached and turns it into a numeric status that
 * the view uses for its action button; it also renders a view to a bitmap for sharing. attachView
 * opens a fresh disposable set and starts the fetch, and detachView hands that set to
 * RxUtil.unSubscribe. Both requests are therefore tied to the span between those calls. Popup
 * progress and errors go through the ISVProgress object given at construction, while list
 * progress, the event and the status go to the attached view.
 */
package com.dalnolor.app.home.events.event_detail;

import android.graphics.Bitmap;
import android.view.View;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.responses.EventResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.BitmapHelper;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import retrofit2.Response;

import timber.log.Timber;

public class EventsDetailPresenter extends BasePresenter<IEventsDetailFragment> {

    /**
     * Starts as the constructor's event, whose id drives the fetch, and is replaced by the server
     * copy in setEventState.
     */
    private Event event;
    private CompositeDisposable subscription;
    private ISVProgress iSVProgress;

    EventsDetailPresenter(ISVProgress iSVProgress, Event event) {
        this.event = event;
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(IEventsDetailFragment mvpView) {
        super.attachView(mvpView);
        // A new set is created on each attach, replacing the one given to RxUtil.unSubscribe on
        // the last detach.
        subscription = new CompositeDisposable();
        fetchEventDetails();
    }


    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    private void fetchEventDetails() {
        //show additional progressBar
        getMvpView().showAdditionalSectionProgressBar();
        subscription.add(RequestApiController.get().
                getSingleEvent(event.getMId())
                .subscribeWith(new DisposableObserver<Response<EventResponse>>() {
                    @Override
                    public void onNext(Response<EventResponse> eventResponse) {

                        //hide additional progressBar
                        getMvpView().hideAdditionalSectionProgressBar();
                        // The list progress is already hidden at this point for every outcome; a
                        // successful body replaces the event, and a successful empty body changes
                        // nothing.
                        if (eventResponse.isSuccessful()) {
                            EventResponse response = eventResponse.body();
                            if (response != null) {
                                setEventState(response.getMData());
                            }
                        } else {
                            //- something wrong happened.
                            if (eventResponse.code() == 400) {
                                // For 400 the first error entry's description is shown; 404 and
                                // 500 show the generic internal error, and any other failing code
                                // shows nothing.
                                ErrorBody errorBody = ApiManager.parseError(eventResponse.errorBody());
                                iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                            } else if (eventResponse.code() == 404 || eventResponse.code() == 500) {
                                //show internal error on api failure.
                                iSVProgress.showPSVPErrorInternal();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures are only printed and end the progress; no
                        // status is set, so the button keeps its earlier state.
                        e.printStackTrace();
                        //hide additional progressBar
                        getMvpView().hideAdditionalSectionProgressBar();
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }
                }));
    }

    // status codes passed to the view select the state of the adapter's action button
    private void setEventState(Event eventIn) {

        event = eventIn;
        // The view's event is updated before any status, so it has the new data even on the early
        // returns below.
        getMvpView().updateEventObject(event);

        // The admin flag is checked first and overrides every later rule, including an ended
        // event; a null flag is treated as false.
        if(event.getAdmin() != null && event.getAdmin()) {
            getMvpView().setEventDetailsStatus(997, event);
            return;
        }
        
        // if event has already ended. This state would have event completed but this is time barrier 
        // we have not reached to completion. 
        if( event.getMEndDate() - System.currentTimeMillis() / 1000 < 0) {
            // Dates are in seconds, so the clock is divided by 1000 with integer division. With an
            // end date of 1000, a clock of 1,000,500 ms gives 1000 - 1000 = 0 and the event still
            // counts as running, while 1,001,000 ms gives -1 and status 6.
            getMvpView().setEventDetailsStatus(6, event);
            return;
        }

        // When getMMyEvent is not 1 the status is 0, and a completed event gets 5.
        if (event.getMMyEvent() == 1) {

            if (!event.isMCompleted()) {

                // For an unfinished event, closed and started gives 7 and not yet started gives 2;
                // after the start, order and team decide.
                if (event.isEventClosed() && event.getMStartDate() <= System.currentTimeMillis() / 1000) {
                    getMvpView().setEventDetailsStatus(7, event);
                } else if (event.getMStartDate() > System.currentTimeMillis() / 1000) {
                    getMvpView().setEventDetailsStatus(2, event);
                } else {
                    // An order with mode 1 gives 1 whatever the team. Without a team the status is
                    // 4 if there is also no order and 3 if there is one. With a team it is 1 only
                    // when the session user leads it, else 4.
                    if (event.getMOrder() != null && event.getMOrder().getMOrderMode() == 1) {
                        getMvpView().setEventDetailsStatus(1, event);
                    } else if (event.getMTeam() == null && event.getMOrder() == null) {
                        getMvpView().setEventDetailsStatus(4, event);
                    } else if (event.getMTeam() == null) {
                        getMvpView().setEventDetailsStatus(3, event);
                    } else if (event.getMTeam().mLeaderId == UserSession.get().getSessionUser().mId) {
                        getMvpView().setEventDetailsStatus(1, event);
                    } else {
                        getMvpView().setEventDetailsStatus(4, event);
                    }
                }

            } else {
                getMvpView().setEventDetailsStatus(5, event);
            }

        } else {
            getMvpView().setEventDetailsStatus(0, event);
        }

    }



    void convertViewToBitmap(View view) {
        // Progress is hidden in both outcomes, but only success reaches shareEvent; an error is
        // just printed.
        iSVProgress.showSVProgress();
        // Uses the same disposable set as the fetch, so the presenter must be attached, and the
        // job is dropped on detach.
        subscription.add(BitmapHelper
                .getBitmapFromView(view)
                .subscribeWith(new DisposableSingleObserver<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        iSVProgress.hidePSVProgress();
                        getMvpView().shareEvent(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        iSVProgress.hidePSVProgress();
                        e.printStackTrace();
                    }
                }));
    }
}
