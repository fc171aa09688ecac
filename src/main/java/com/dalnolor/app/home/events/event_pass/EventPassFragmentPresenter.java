/*
 * Sends a join-team request made of an invitation code and an event id. Progress and errors are
 * shown through the ISVProgress given at construction, and success is reported to the attached
 * view. attachView creates a fresh CompositeDisposable and detachView disposes it, so
 * performJoinTeam is meant to be called only while a view is attached.
 */
package com.dalnolor.app.home.events.event_pass;

import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class EventPassFragmentPresenter extends BasePresenter<IEventPassFragment> {

    private ISVProgress iSVProgress;
    private CompositeDisposable subscription;

    EventPassFragmentPresenter(ISVProgress progress) {
        iSVProgress = progress;
    }

    @Override
    public void attachView(IEventPassFragment mvpView) {
        super.attachView(mvpView);

        // A new container is needed on each attach because a disposed CompositeDisposable disposes
        // anything added to it right away.
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();

        RxUtil.unSubscribe(subscription);
    }

    void performJoinTeam(String code, int event) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("event", event);
        iSVProgress.showSVProgress();
        subscription.add(RequestApiController.get().acceptInviteWithCode(jsonObject).subscribeWith(new DisposableObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> value) {
                iSVProgress.hidePSVProgress();
                // Any 2xx response counts as success. 400 shows the wrong-code message, and 404 or
                // 500 show the internal error. Any other code, such as 403, only hides the
                // progress indicator.
                if (value.isSuccessful()) {
                    iSVProgress.showSuccess();
                    getMvpView().joinTeamSuccess();
                } else if (value.code() == 400) {
                    iSVProgress.showPSVPError("Wrong invitation code");
                } else if (value.code() == 404 || value.code() == 500) {
                    iSVProgress.showPSVPErrorInternal();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network or parsing failure the progress indicator is hidden and nothing is
                // shown to the user.
                iSVProgress.hidePSVProgress();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                Timber.i("Completed");
            }
        }));
    }
}
