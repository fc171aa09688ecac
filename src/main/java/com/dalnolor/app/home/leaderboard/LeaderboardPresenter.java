/*
 * Loads leaderboard events and per-event quests through RequestApiController, sending events to
 * the attached view, quests to an InnerQuestAdapter, and failures to the ISVProgress HUD. Every
 * request joins a CompositeDisposable that attachView creates and detachView releases, so
 * attachView must run before refresh or getQuestListForEvent. Responses are sorted by status: a
 * successful non-empty body is delivered, 400 shows the first parsed error description, and 404 or
 * 500 shows a generic internal error.
 */
package com.dalnolor.app.home.leaderboard;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.responses.LeaderboardEventResponse;
import com.dalnolor.app.api.models.responses.LeaderboardQuestResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class LeaderboardPresenter extends BasePresenter<ILeaderboardFragment> {
  private final ISVProgress isvProgress;
  /**
   * Created anew on each attachView; detachView passes it to RxUtil.unSubscribe.
   */
  private CompositeDisposable subscription;

  LeaderboardPresenter(ISVProgress isvProgress) {
    this.isvProgress = isvProgress;
  }

  @Override
  public void attachView(ILeaderboardFragment mvpView) {
    super.attachView(mvpView);
    subscription = new CompositeDisposable();

  }

  void refresh(String type) {
    getEvents(type);
  }

  @Override
  public void detachView() {
    super.detachView();
    RxUtil.unSubscribe(subscription);
  }

  void getQuestListForEvent(int eventId, InnerQuestAdapter adapter){

    // Retries the request up to five times after an error before onError runs; quest failures only
    // log and leave the HUD as it is.
    subscription.add(RequestApiController.get().getLeaderbordsQuest(eventId)
        .retry(5)
        .subscribeWith(new DisposableObserver<Response<LeaderboardQuestResponse>>() {
          @Override
          public void onComplete() {
            Timber.i("Completed");
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();

          }

          @Override
          public void onNext(Response<LeaderboardQuestResponse> eventsResponseResponse) {
            if (eventsResponseResponse.isSuccessful()) {
              LeaderboardQuestResponse leaderboardQuestResponse = eventsResponseResponse.body();
              // A successful response with no body is ignored rather than passed to the adapter.
              if (leaderboardQuestResponse==null)return;
                adapter.addQuest(leaderboardQuestResponse.getData().getQuests());
            } else if (eventsResponseResponse.code() == 400) {
              ErrorBody errorBody = ApiManager.parseError(eventsResponseResponse.errorBody());
              // Only the first error entry is shown; other status codes fall through without any
              // UI change.
              isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
            } else if (eventsResponseResponse.code() == 404 || eventsResponseResponse.code() == 500) {
              isvProgress.showPSVPErrorInternal();
            }
          }
        }));
  }

  private void getEvents(String events) {
    // The HUD is shown before subscribing; the success path below does not hide it, while every
    // error path does.
    isvProgress.showSVProgress();
    subscription.add(RequestApiController.get().getLeaderboardEvent(events)
        .subscribeWith(new DisposableObserver<Response<LeaderboardEventResponse>>() {
          @Override
          public void onComplete() {
            Timber.i("Completed");
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            isvProgress.hidePSVProgress();

          }

          @Override
          public void onNext(Response<LeaderboardEventResponse> eventsResponseResponse) {
            if (eventsResponseResponse.isSuccessful()) {
              LeaderboardEventResponse leaderboardEventResponse = eventsResponseResponse.body();
              if (leaderboardEventResponse==null)return;
              // Hands the parsed event items to the attached view.
              getMvpView().addNewEventData(leaderboardEventResponse.getMData().getItems());
            } else if (eventsResponseResponse.code() == 400) {
              isvProgress.hidePSVProgress();
              ErrorBody errorBody = ApiManager.parseError(eventsResponseResponse.errorBody());
              isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
            } else if (eventsResponseResponse.code() == 404 || eventsResponseResponse.code() == 500) {
              isvProgress.hidePSVProgress();
              isvProgress.showPSVPErrorInternal();
            } else {
              isvProgress.hidePSVProgress();
              isvProgress.showPSVPErrorInternal();
            }
          }
        }));
  }

}
