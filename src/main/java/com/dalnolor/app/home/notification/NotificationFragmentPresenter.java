/*
 * Loads notification records from local storage into the attached view and deletes the selected
 * ones. Attaching a view starts a fresh disposable container and immediately pushes all stored
 * records; detaching disposes that container. delete removes each record locally and, for records
 * not marked local, also sends a server request whose error responses are shown through the
 * progress interface. The view is reloaded from storage right after the local removals.
 */
package com.dalnolor.app.home.notification;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.db.NotificationDb;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Response;

/**
 * Presenter for notifications fragment
 */
public class NotificationFragmentPresenter extends BasePresenter<INotificationsFragment> {

    private CompositeDisposable subscription;
    private ISVProgress isvProgress;

    NotificationFragmentPresenter(ISVProgress isvProgress) {
        subscription = new CompositeDisposable();
        this.isvProgress = isvProgress;
    }

    @Override
    public void attachView(INotificationsFragment mvpView) {
        super.attachView(mvpView);
        // A new container on each attach, because detachView disposed the old one and a disposed
        // CompositeDisposable immediately disposes anything added to it.
        subscription = new CompositeDisposable();
        getMvpView().addNotification(NotificationDb.getAll());
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    /**
     * Delete notifications
     */
    public void delete(List<NotificationDb> dbs) {

        isvProgress.showSVProgress();

        // Every record is removed locally whether or not a request is sent, so the list updates
        // without waiting for the server.
        for (NotificationDb notificationDb : dbs) {

            if (!notificationDb.isLocal())
                delete(notificationDb.getNId());

            NotificationDb.removeForId(notificationDb.getNId());
        }

        // Progress is hidden once the loop ends; the server responses arrive later through the
        // observers.
        isvProgress.hidePSVProgress();

        getMvpView().addNotification(NotificationDb.getAll());
    }

    private void delete(int id) {
        JsonObject object = new JsonObject();
        // The request body is a JSON object with a single property that carries the notification
        // id under the key shown.
        object.addProperty("notifiaction_id", id);

        subscription.add(
                RequestApiController.get()
                        .readNotifications(object)
                        .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                            @Override
                            public void onNext(Response<JsonObject> response) {
                                // A 400 shows the first error description from the parsed error
                                // body; a 404 or 500 shows a fixed message; any other code shows
                                // nothing.
                                if (response.code() == 400) {
                                    ErrorBody body = ApiManager.parseError(response.errorBody());
                                    isvProgress.showPSVPError(body.getMError().get(0).getMErrordesc());
                                } else if (response.code() == 404 || response.code() == 500) {
                                    isvProgress.showPSVPError("Error, please try again later");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network failures are only logged; no message reaches the user.
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }
}
