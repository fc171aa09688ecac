/*
 * Drives the server calls for one game screen: starting a game, sending an answer and fetching a
 * hint. Each call goes through RequestApiController with up to five retries, and the shared
 * progress indicator is shown before the call and hidden in onNext or onError. Results go back to
 * the attached IGameFragment. The CompositeDisposable is created in attachView and disposed in
 * detachView, so quizStarted and getQuizHint must run between those two calls. updateGame keeps
 * its own Disposable and checks that the view is still attached, hints are cached through GameDb,
 * and checkIfInZone uses the game's cloud message and BlueDotZoneData.
 */
package com.dalnolor.app.home.quests.games.game;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.db.BlueDotZoneData;
import com.dalnolor.app.api.models.db.GameDb;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.quests.Game;
import com.dalnolor.app.api.models.quests.NewQuest;
import com.dalnolor.app.api.models.requests.GameAnswerRequest;
import com.dalnolor.app.api.models.requests.GameStartRequest;
import com.dalnolor.app.api.models.responses.HintResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.Objects;

import retrofit2.Response;

import timber.log.Timber;

public class GameFragmentPresenter extends BasePresenter<IGameFragment> {

    /**
     * Holds the start and hint requests. It is recreated on each attachView and disposed on
     * detachView, so a request still running when the view detaches is dropped.
     */
    private CompositeDisposable subscription;
    /**
     * Progress and error indicator supplied by the caller. Every request shows it before
     * subscribing and hides it in onNext or onError.
     */
    private ISVProgress isvProgress;
    /**
     * Set to true in the constructor and otherwise changed only through setFirstRun; the presenter
     * itself never reads it.
     */
    private boolean firstRun;
    /**
     * The answer request from the latest updateGame call, kept outside subscription so it can be
     * disposed from inside its own callbacks. Each updateGame call overwrites it.
     */
    private Disposable disposable;

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    GameFragmentPresenter(ISVProgress isvProgress) {
        this.isvProgress = isvProgress;
        firstRun = true;
    }

    @Override
    public void attachView(IGameFragment mvpView) {
        super.attachView(mvpView);
        // A fresh container is needed on every attach, because adding to the CompositeDisposable
        // disposed in detachView would dispose the new request at once.
        this.subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Releases only the start and hint requests; the answer request is not in this container.
        RxUtil.unSubscribe(subscription);
    }

    /**
     * Sends the player's result for gameId, with success and hint encoded as 1 or 0 and time
     * passed as is. After a successful response, a correct answer records gameId as the current
     * game of questId through NewQuest.setCurrentGame, and that call's result decides whether the
     * description may be shown.
     */
    void updateGame(final int eventId, final int questId,
                    final int gameId, final boolean success, long time, final boolean hint, final int diaminds) {
        isvProgress.showSVProgress();
        disposable = RequestApiController.get()
                .answerGame(new GameAnswerRequest(gameId, success ? 1 : 0, time, hint ? 1 : 0))
                .retry(5)
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        isvProgress.hidePSVProgress();
                        if (jsonObjectResponse.isSuccessful()) {
                            // Loaded for every successful response but consulted only when success
                            // is true.
                            List<NewQuest> questList = NewQuest.getQuestsByEventId(eventId);
                            boolean canShow = false;
                            boolean isLast = false;
                            if (success) {
                                canShow = NewQuest.setCurrentGame(questId, gameId);
                                // The last element of the event's quest list counts as the final
                                // quest. For example, with quests 3, 7 and 9, a correct answer in
                                // quest 9 sets isLast, while one in quest 7 leaves it false.
                                NewQuest newQuest = questList.get(questList.size() - 1);
                                if (questId == newQuest.getQId()) {
                                    isLast = true;
                                }
                            }
                            // If the view detached while the request ran, nothing is shown and the
                            // request is disposed, but the progress saved through setCurrentGame
                            // above is kept.
                            if (!isViewAttached()) {
                                RxUtil.unSubscribe(disposable);
                            } else {
                                // When a hint was used, the dialog is shown as correct even if
                                // success is false, and the diamond count is set to the value the
                                // caller passed in.
                                if (hint) {
                                    getMvpView().updateDiamondsFromApi(diaminds);
                                    getMvpView().showDialog(true, canShow, isLast);
                                } else {
                                    getMvpView().showDialog(success, canShow, isLast);
                                }
                            }
                        } else if (jsonObjectResponse.code() == 400) {
                            // A 400 response carries an error body, and only its first error
                            // description is shown.
                            ErrorBody errorBody = ApiManager.parseError(jsonObjectResponse.errorBody());
                            isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                        } else if (jsonObjectResponse.code() == 404 || jsonObjectResponse.code() == 500) {
                            isvProgress.showPSVPErrorInternal();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only after all retries fail. An internal error message is shown to the user.
                        isvProgress.hidePSVProgress();
                        e.printStackTrace();
                        isvProgress.showPSVPErrorInternal();
                        RxUtil.unSubscribe(disposable);
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }
                });
    }

    /**
     * Tells the server that game id has started. The view's startGame runs only after a successful
     * response, so a failed start leaves the screen in its pre-start state.
     */
    void quizStarted(int id) {
        isvProgress.showSVProgress();
        subscription.add(RequestApiController.get()
                .startGame(new GameStartRequest(id))
                .retry(5)
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        isvProgress.hidePSVProgress();
                        if (jsonObjectResponse.isSuccessful()) {
                            getMvpView().startGame();
                        } else if (jsonObjectResponse.code() == 400) {
                            ErrorBody errorBody = ApiManager.parseError(jsonObjectResponse.errorBody());
                            isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                        } else if (jsonObjectResponse.code() == 404 || jsonObjectResponse.code() == 500) {
                            isvProgress.showPSVPErrorInternal();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the retries fail, the progress is hidden and the stack trace
                        // printed; unlike updateGame, no error message is shown here.
                        isvProgress.hidePSVProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }
                }));
    }

    /**
     * Reads the local GameDb cache first, so a hint that was already fetched is shown again with
     * no request and no diamond change. On a cache miss the hint is fetched. On success the
     * displayed diamonds become diamonds minus price (for example 50 and 10 give 40), and the
     * message is cached before it is shown.
     */
    void getQuizHint(final int id, int price, final int diamonds) {
        GameDb hint = GameDb.getHint(id);
        if (hint != null) {
            getMvpView().showHint(hint.getHintMessage());
        } else {
            isvProgress.showSVProgress();
            subscription.add(RequestApiController.get()
                    .getHintForGame(id)
                    .retry(5)
                    .subscribeWith(new DisposableObserver<Response<HintResponse>>() {
                        @Override
                        public void onNext(Response<HintResponse> hintResponse) {
                            isvProgress.hidePSVProgress();
                            if (hintResponse.isSuccessful()) {
                                HintResponse responseBody = hintResponse.body();
                                // A successful response without a body changes nothing and shows
                                // nothing.
                                if (responseBody != null) {
                                    getMvpView().updateDiamondsFromApi(diamonds - price);
                                    String message = responseBody.getHintData().getHint();
                                    GameDb.saveHint(id, message);
                                    getMvpView().showHint(message);
                                }
                            } else if (hintResponse.code() == 400) {
                                ErrorBody errorBody = ApiManager.parseError(hintResponse.errorBody());
                                isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                            } else if (hintResponse.code() == 404 || hintResponse.code() == 500) {
                                isvProgress.showPSVPErrorInternal();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            isvProgress.hidePSVProgress();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            Timber.i("Completed");
                        }
                    }));
        }

    }

    /**
     * Shows the location cloud only when the game has a non-empty cloud message and no blue-dot
     * zone is stored for its id. A null or empty message, or a stored zone, hides the cloud.
     */
    void checkIfInZone(Game game) {

        if (game.getCloudMessage() == null || Objects.equals(game.getCloudMessage(), "")) {
            getMvpView().showLocationCloud(false);
        } else if (BlueDotZoneData.getZoneByGameId(game.getId()) == null) {
            getMvpView().showLocationCloud(true);
        } else {
            getMvpView().showLocationCloud(false);
        }
    }


}
