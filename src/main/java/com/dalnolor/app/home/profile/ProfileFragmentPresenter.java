/*
 * Fills the profile screen from the user cached in UserSession and runs the network calls behind
 * it: profile refresh, notification update, logout and team list. Each call is added to a
 * CompositeDisposable that is created in attachView and handed to RxUtil.unSubscribe in
 * detachView, so requests belong to one attach/detach cycle. Successful profile and update
 * responses save the returned user to UserSession and redraw the view through setUpBasicInfo.
 * Failures go to ISVProgress: a 400 shows the first parsed error description, 404 and 500 show a
 * generic error, and other codes get no message.
 */
package com.dalnolor.app.home.profile;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.requests.MyTeamRequest;
import com.dalnolor.app.api.models.requests.RegisterUser;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.dalnolor.app.api.models.responses.MyTeamResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class ProfileFragmentPresenter extends BasePresenter<IProfileFragment> {

    /**
     * Recreated on every attach; getProfile, logoutUser and getMyTeams call add on it without a
     * null check, so they need attachView to have run first.
     */
    private CompositeDisposable subscription;
    /**
     * Supplied at construction and used to show and hide progress and error messages around each
     * request.
     */
    private ISVProgress iSVProgress;

    ProfileFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(IProfileFragment mvpView) {
        super.attachView(mvpView);
        // The fresh container keeps requests from this attach apart from the one passed to
        // RxUtil.unSubscribe on the last detach.
        subscription = new CompositeDisposable();
        // The view is drawn from cached session data before any request, so something is shown
        // even offline.
        setUpBasicInfo();
        // The listener is registered only after setUpBasicInfo has written the stored notification
        // state into the view.
        getMvpView().setSwNotificationListener();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Runs after super.detachView, so a response arriving mid-detach could still reach
        // callbacks until this point.
        RxUtil.unSubscribe(subscription);
    }

    /**
     * Also called after each successful profile or update response, so the view always matches the
     * user last saved to UserSession.
     */
    private void setUpBasicInfo(){
        User user = UserSession.get().getSessionUser();
        // Both names are needed: with a first name of "Ann" and a null last name, "no name" is
        // shown.
        if(user.getMFirstname() != null && user.getMLastname() != null){
            getMvpView().setUpUserName(user.getMFirstname() + " " + user.getMLastname());
        }else{
            getMvpView().setUpUserName("no name");
        }
        getMvpView().setUpUserProfile(user.getMAvatar());
        getMvpView().setUpStatistics(user.getMEventsCompleted(),user.getMQuestsCompleted());
        // Only the value 1 counts as enabled; 0 or any other number shows the switch as off.
        getMvpView().setUpNotificationStatus(user.getMNotificationStatus()==1);
        getMvpView().setUpBadgesList(user.mBadges);
    }

    /**
     * Maps true to 1 and false to 0 and sets only that value on a new RegisterUser before sending
     * it as an update.
     */
    void notificationStatusChanges(boolean status){
        RegisterUser user = new RegisterUser();
        user.setMNotification(status?1:0);
        performUpdateRequest(user);
    }

    /**
     * Unlike the other requests, this refresh shows no progress indicator, and transport errors
     * are only printed.
     */
    void getProfile(){
        subscription.add(RequestApiController.get().getProfile()
                .subscribeWith(new DisposableObserver<Response<LoginResponse>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response<LoginResponse> response) {
                        if(response.isSuccessful()){
                            LoginResponse loginResponse = response.body();
                            if(loginResponse!=null){
                                UserSession.get().saveSessionUser(loginResponse.getMData().getMUser());
                                setUpBasicInfo();
                            }
                        }else if(response.code() == 400) {
                            // Only the first entry of the parsed error list is shown; any further
                            // entries are dropped.
                            ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                            iSVProgress.showPSVPError(errorBody.getMError().get(0).getMErrordesc());
                        }else if(response.code() == 404 || response.code() == 500){
                            iSVProgress.showPSVPErrorInternal();
                        }
                    }
        }));
    }

    /**
     * If the presenter has not been attached, subscription is null and the whole request, progress
     * indicator included, is skipped silently.
     */
    private void performUpdateRequest(RegisterUser user){
        if(subscription!=null) {
            iSVProgress.showSVProgress();
            subscription.add(RequestApiController.get().updateUser(user)
                    .subscribeWith(new DisposableObserver<Response<LoginResponse>>() {
                        @Override
                        public void onComplete() {
                            Timber.i("Completed");
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            iSVProgress.hidePSVProgress();
                        }

                        @Override
                        public void onNext(Response<LoginResponse> response) {
                            // Progress is hidden before branching, so it clears whatever the
                            // status code is.
                            iSVProgress.hidePSVProgress();
                            if(response.isSuccessful()){
                                LoginResponse loginResponse = response.body();
                                if(loginResponse!=null){
                                    UserSession.get().saveSessionUser(loginResponse.getMData().getMUser());
                                    setUpBasicInfo();
                                }
                            }else if(response.code() == 400) {
                                ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                                iSVProgress.showPSVPError(errorBody.getMError().get(0).getMErrordesc());
                            }else if(response.code() == 404 || response.code() == 500){
                                iSVProgress.showPSVPErrorInternal();
                            }
                        }
                    }));
        }
    }

    /**
     * On any response, even a failing status, the session is cleared and the app finishes; only a
     * transport error in onError keeps the user logged in.
     */
    void logoutUser(){
        iSVProgress.showSVProgress();
        subscription.add(RequestApiController.get().logoutUser()
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        iSVProgress.hidePSVProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        iSVProgress.hidePSVProgress();
                        // isSuccessful is not checked here, so a 500 from the server still logs
                        // the user out locally.
                        UserSession.get().logout();
                        getMvpView().finishApp();
                    }
                }));
    }

    void getMyTeams(){
        iSVProgress.showSVProgress();
        // Asks for page 1 with a limit of 99; the request object only carries these two values
        // into the query.
        MyTeamRequest request = new MyTeamRequest(1,99);
        subscription.add(RequestApiController.get().getMyTeamList(request.page,request.limit)
                .subscribeWith(new DisposableObserver<Response<MyTeamResponse>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        iSVProgress.hidePSVProgress();
                    }

                    @Override
                    public void onNext(Response<MyTeamResponse> response) {
                        iSVProgress.hidePSVProgress();
                        if(response.isSuccessful()){
                            MyTeamResponse myTeamResponse = response.body();
                            if(myTeamResponse!=null){
                                // The team list is passed to the view as returned, with no
                                // filtering or paging beyond the first 99.
                                getMvpView().setMyTeamList(myTeamResponse.getData().getTeams());
                            }
                        }else if(response.code() == 400) {
                            ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                            iSVProgress.showPSVPError(errorBody.getMError().get(0).getMErrordesc());
                        }else if(response.code() == 404 || response.code() == 500){
                            iSVProgress.showPSVPErrorInternal();
                        }
                    }
                }));
    }
}
