/*
 * Drives the main screen: it binds to and starts the location service, keeps a cached copy of the
 * session user for the registration steps, and sends network requests for event deals, the user's
 * events, a team, single event details, notifications and a friend invite. Each request is added
 * to the shared CompositeDisposable so that detachView ends the ones still pending. Most requests
 * show the progress HUD first, dismiss it in onNext or onError, and then either pass the body to
 * the attached view or save it locally. attachView must run before fetchDealsForEvent and
 * getMyEventsWithLeader, because those two use the disposable without creating it. A failed
 * response is split into 400, whose parsed error text is shown or logged, and 404 or 500, which
 * get a generic message; any other code gives no feedback.
 */
package com.dalnolor.app.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.api.models.db.NotificationDb;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.responses.DealsResponse;
import com.dalnolor.app.api.models.responses.EventResponse;
import com.dalnolor.app.api.models.responses.MyEventResponse;
import com.dalnolor.app.api.models.responses.NotificationResponse;
import com.dalnolor.app.api.models.responses.TeamResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.helpers.RxBus;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.service.FttLocationManager;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

public class MainActivityPresenter extends BasePresenter<IMainActivity> {

    /**
     * Set once the service connects and kept after a disconnect, so reconnectBlueDot checks this
     * reference while getServiceCurrentLocation checks serviceBound.
     */
    private FttLocationManager serviceBinder;
    private SVProgressHUD isvProgress;

    /**
     * True only between onServiceConnected and an unbind or disconnect; guards both the unbind
     * call and location reads.
     */
    private boolean serviceBound;
    private ServiceConnection connection;
    /**
     * Loaded from the session on first use; the registration setters change this cached object
     * until clearTemporaryUser drops it and the next get loads it again.
     */
    private User temporaryUser;

    /**
     * Created in attachView and disposed in detachView; several fetch methods also create a new
     * instance when it is missing or already disposed.
     */
    private CompositeDisposable subscription;

    MainActivityPresenter(SVProgressHUD isvProgress){
        this.isvProgress = isvProgress;
        // Runs on every construction of the presenter, not once per process.
        RxBus.init();
    }

    @Override
    public void attachView(IMainActivity mvpView) {
        super.attachView(mvpView);
        // The disposable is replaced after a detach because a disposed CompositeDisposable
        // disposes anything added to it right away, so later requests would never deliver.
        if (subscription == null || subscription.isDisposed()) { subscription = new CompositeDisposable(); }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Ends requests still in flight so their callbacks do not reach a view that has gone.
        RxUtil.unSubscribe(subscription);
    }

    public User getTemporaryUser(){
        // Lazy load: later calls return the same object until it is cleared, and if the session
        // has no user this stays null and is tried again on the next call.
        if (temporaryUser == null ){ temporaryUser = UserSession.get().getSessionUser(); }
        return temporaryUser;
    }

    public void clearTemporaryUser(){
        temporaryUser = null;
    }

    public void setUserRegisterAge(int age) {
        // Writes to the cached object, so getTemporaryUser must already have loaded it.
        temporaryUser.setMAge(age);
    }

    public void setUserGender(int sex) {
        temporaryUser.setMSex(sex);
    }

    void setupAndStartFttLocationService(Context context){
        // Kept in a field so stopServiceListener can unbind with the same connection object it was
        // bound with.
        connection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                Timber.i("Service connected");
                // The cast depends on the service returning its own FttLocationServiceBinder from
                // onBind, which gives a direct reference to the running service.
                FttLocationManager.FttLocationServiceBinder binder = (FttLocationManager.FttLocationServiceBinder) service;
                //getting service
                serviceBinder = binder.getService();
                serviceBound = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                Timber.i("Service disconnected");
                serviceBound = false;
            }
        };
        Intent intent = new Intent(context, FttLocationManager.class);
        // BIND_AUTO_CREATE creates the service if needed, and startService also marks it as
        // started, so it keeps running after the unbind in stopServiceListener until a logout
        // stops it.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    void reconnectBlueDot(){
        if (serviceBinder != null) {
            serviceBinder.reconnectBluDot();
        }
    }

    void stopServiceListener(Context context, boolean isLogout) {
        // Android throws IllegalArgumentException when asked to unbind a connection that is not
        // bound, so the flag is checked first and cleared afterwards.
        if (serviceBound) {
            context.unbindService(connection);
            serviceBound = false;
        }
        // A plain unbind leaves the started service running; only a logout stops it.
        if (isLogout) {
            context.stopService(new Intent(context, FttLocationManager.class));
        }
    }

    public Location getServiceCurrentLocation(){
        // Returns null while not bound, so callers must handle a missing location.
        if (serviceBound){
            return serviceBinder.getCurrentLocation();
        }
        return null;
    }

    void fetchDealsForEvent(int id) {
        // Local store first: the network is used only when no deals are saved for this event id.
        // For example, id 7 with three stored deals sends no request.
        List<Deal> deals = Deal.getDealsForEventWithId(id);
        if (deals == null || deals.size() == 0){

            subscription.add(RequestApiController.get().getDealsToEvent(id)
                    .subscribeWith(new DisposableObserver<Response<DealsResponse>>() {
                        @Override
                        public void onComplete() {
                            Timber.i("completed");
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Response<DealsResponse> response) {
                            if (response.isSuccessful()) {
                                DealsResponse dealsResponse = response.body();
                                if (dealsResponse != null) {
                                    List<Deal> deals = dealsResponse.getData().getMDeals();
                                    // An empty list is not saved, so the next call for this event
                                    // asks the server again.
                                    if (deals.size() > 0) {
                                        Deal.saveDealList(deals);
                                    }
                                }
                            } else {
                                if (response.code() == 400) {
                                    // Only the first error entry of a 400 body is logged, and
                                    // nothing is shown to the user here.
                                    Timber.w("Deals" + ApiManager.parseError(response.errorBody()).getMError().get(0).getMErrordesc());
                                } else if (response.code() == 404 || response.code() == 500) {
                                    Timber.w("Deals 404/500 error");
                                }
                            }
                        }
                    }));

        }
    }

    void getMyEventsWithLeader() {
        // Shown before the request and dismissed in onNext or onError; onComplete leaves it alone.
        isvProgress.show();
        subscription.add(RequestApiController.get().getMyEventList()
                .subscribeWith(new DisposableObserver<Response<MyEventResponse>>() {
                    @Override
                    public void onNext(Response<MyEventResponse> response) {
                        isvProgress.dismissImmediately();
                        if (response.isSuccessful()){
                            MyEventResponse myEventResponse = response.body();
                            if (myEventResponse != null) {
                                // Only the items list is handed to the view.
                                getMvpView().myEvents(myEventResponse.mData.items);
                            }
                        } else {
                            if (response.code() == 400) {
                                ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                                isvProgress.showErrorWithStatus(errorBody.getMError().get(0).getMErrordesc());
                            } else if (response.code() == 404 || response.code() == 500) {
                                isvProgress.showErrorWithStatus("Error, please try again later");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isvProgress.dismissImmediately();
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }
                }));
    }

    void facebookInvited(){
        isvProgress.show();
        if (subscription == null || subscription.isDisposed()) { subscription = new CompositeDisposable(); }
        subscription.add(RequestApiController.get().inviteFacebookFriends()
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                    @Override
                    public void onNext(Response<JsonObject> response) {
                        // The HUD is dismissed on every callback, and the response is not checked
                        // for success.
                        isvProgress.dismissImmediately();
                    }

                    @Override
                    public void onError(Throwable e) {
                        isvProgress.dismissImmediately();
                    }

                    @Override
                    public void onComplete() {
                        isvProgress.dismissImmediately();
                    }
                }));
    }

    void getTeam(int id) {
        isvProgress.show();
        if (subscription == null || subscription.isDisposed()) { subscription = new CompositeDisposable(); }
        subscription.add(RequestApiController.get().getTeamById(id)
                .subscribeWith(new DisposableObserver<Response<TeamResponse>>() {
                    @Override
                    public void onNext(Response<TeamResponse> response) {
                        isvProgress.dismissImmediately();
                        if (response.isSuccessful()){
                            TeamResponse teamResponse = response.body();
                            if (teamResponse != null) {
                                // The team object from the body goes straight to the view, which
                                // navigates with it.
                                getMvpView().goToTeamFragment(teamResponse.team);
                            }
                        } else {
                            if (response.code() == 400) {
                                ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                                isvProgress.showErrorWithStatus(errorBody.getMError().get(0).getMErrordesc());
                            } else if (response.code() == 404 || response.code() == 500) {
                                isvProgress.showErrorWithStatus("Error, please try again later");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isvProgress.dismissImmediately();
                    }
                }));
    }

    /**
     * where is passed to addEventDetails unchanged, so the view can tell which caller asked for
     * the details.
     */
    void fetchEventDetails(int id, final int where) {
        isvProgress.show();
        if (subscription == null || subscription.isDisposed()) { subscription = new CompositeDisposable(); }
        subscription.add(RequestApiController.get().getSingleEvent(id)
                .subscribeWith(new DisposableObserver<Response<EventResponse>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isvProgress.dismissImmediately();
                    }

                    @Override
                    public void onNext(Response<EventResponse> response) {
                        isvProgress.dismissImmediately();
                        if (response.isSuccessful()) {
                            EventResponse eventResponse = response.body();
                            if (eventResponse != null) {
                                getMvpView().addEventDetails(eventResponse.getMData(), where);
                            }
                        } else {
                            if (response.code() == 400) {
                                ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                                isvProgress.showErrorWithStatus(errorBody.getMError().get(0).getMErrordesc());
                            } else if (response.code() == 404 || response.code() == 500) {
                                isvProgress.showErrorWithStatus("Error, please try again later");
                            }
                        }
                    }
                }));
    }


    void fetchNotification() {
        isvProgress.show();
        if (subscription == null || subscription.isDisposed()) { subscription = new CompositeDisposable(); }
        subscription.add(RequestApiController.get().getNotifications()
                .subscribeWith(new DisposableObserver<Response<NotificationResponse>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isvProgress.dismissImmediately();
                    }

                    @Override
                    public void onNext(Response<NotificationResponse> response) {
                        isvProgress.dismissImmediately();
                        if (response.isSuccessful()){
                            NotificationResponse notificationResponse = response.body();
                            if (notificationResponse != null){
                                // Notifications are saved locally rather than handed to the view.
                                NotificationDb.saveNotificationList(notificationResponse.getData().getNotificationDbs());
                            }
                        } else {
                            if (response.code() == 400) {
                                ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                                isvProgress.showErrorWithStatus(errorBody.getMError().get(0).getMErrordesc());
                            } else if (response.code() == 404 || response.code() == 500) {
                                isvProgress.showErrorWithStatus("Error, please try again later");
                            }
                        }
                    }
                }));
    }
}
