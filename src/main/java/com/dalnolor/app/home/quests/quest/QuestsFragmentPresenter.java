/*
 * Loads one event's quest list and the user's diamond count from the API, and renders a view to a
 * bitmap for sharing. It reports results through the attached IQuestsFragment and errors through
 * the ISVProgress it was given. attachView creates a new CompositeDisposable and fetches quests at
 * once; detachView disposes it, which cancels any request in flight. Quests are merged with the
 * local store: an empty store is filled from the response, otherwise it is refreshed, and the
 * result goes to setQuestsList. getUserDiamonds and convertViewToBitmap add to the same
 * disposable, so they rely on attachView having run first.
 */
package com.dalnolor.app.home.quests.quest;

import android.graphics.Bitmap;
import android.view.View;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.quests.NewQuest;
import com.dalnolor.app.api.models.responses.DiamondResponse;
import com.dalnolor.app.api.models.responses.QuestsResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.BitmapHelper;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

public class QuestsFragmentPresenter extends BasePresenter<IQuestsFragment> {
    /**
     * Shows and hides the progress spinner and error messages; the fragment passes itself here.
     */
    private ISVProgress isvProgress;
    /**
     * Created again on every attachView, because a disposed CompositeDisposable cannot take new
     * subscriptions.
     */
    private CompositeDisposable subscription;
    private Event event;

    QuestsFragmentPresenter(Event event, ISVProgress isvProgress) {
        this.event = event;
        this.isvProgress = isvProgress;
    }

    @Override
    public void attachView(IQuestsFragment mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();
        fetchQuestsList();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    /**
     * On success, the count goes to updateDiamondsFromApi. HTTP 400 shows the first error
     * description from the parsed error body; 404 and 500 show a generic internal error. Other
     * failure codes and network errors are only logged.
     */
    void getUserDiamonds() {
        DisposableObserver<Response<DiamondResponse>> observer = new DisposableObserver<Response<DiamondResponse>>() {
            @Override
            public void onComplete() {
                Timber.i("Completed");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Response<DiamondResponse> response) {
                if (response.isSuccessful()) {
                    DiamondResponse diamondResponse = response.body();
                    if (diamondResponse != null) {
                        getMvpView().updateDiamondsFromApi(diamondResponse.getData().getDiamonds());
                    }
                } else {
                    if (response.code() == 400) {
                        ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                        isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                    } else if (response.code() == 404 || response.code() == 500) {
                        isvProgress.showPSVPErrorInternal();
                    }
                }
            }
        };
        subscription.add(RequestApiController.get().getUserDiamonds().subscribeWith(observer));
    }

    /**
     * The stored quests are read before the request, so the choice between saving and refreshing
     * follows the store's state at call time.
     */
    private void fetchQuestsList() {
        List<NewQuest> quests = NewQuest.getQuestsByEventId(event.getMId());
        DisposableObserver<Response<QuestsResponse>> observer = new DisposableObserver<Response<QuestsResponse>>() {
            @Override
            public void onComplete() {
                Timber.i("Completed");
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is hidden on failure too, so it never stays on screen after a
                // network error.
                isvProgress.hidePSVProgress();
                e.printStackTrace();
            }

            @Override
            public void onNext(Response<QuestsResponse> response) {
                isvProgress.hidePSVProgress();
                if (response.isSuccessful()) {
                    QuestsResponse questsResponse = response.body();
                    if (questsResponse != null) {
                        if (quests.isEmpty()) {
                            getMvpView().setQuestsList(NewQuest.saveQuestsToDb(event.getMId(), questsResponse.data.quests));
                        } else {
                            getMvpView().setQuestsList(NewQuest.refreshDatabase(event.getMId(), questsResponse.data.quests));
                        }
                    }
                } else {
                    if (response.code() == 400) {
                        ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                        isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                    } else if (response.code() == 404 || response.code() == 500) {
                        isvProgress.showPSVPErrorInternal();
                    }
                }
            }
        };
        // The spinner is shown before subscribing, so a fast response cannot hide it before it
        // appears.
        isvProgress.showSVProgress();
        subscription.add(RequestApiController.get().getQuestsList(event.getMId()).subscribeWith(observer));
    }

    /**
     * Hides the spinner in both outcomes and hands a successful bitmap to shareEvent.
     */
    void convertViewToBitmap(View view) {
        isvProgress.showSVProgress();
        subscription.add(BitmapHelper.getBitmapFromView(view).subscribeWith(new DisposableSingleObserver<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                isvProgress.hidePSVProgress();
                getMvpView().shareEvent(bitmap);
            }

            @Override
            public void onError(Throwable e) {
                isvProgress.hidePSVProgress();
                e.printStackTrace();
            }
        }));
    }
}
