/*
 * Runs one crossword game for an ICrosswordFragment: it flattens the game's word grid into a cell
 * list that the view renders, checks the user's filled grid against that list, and calls the game
 * API to start a game, submit a result and fetch a paid hint. attachView must run before
 * quizStarted or getQuizHint, because it creates the CompositeDisposable those calls add to, and
 * detachView disposes it. Each network call shows the progress overlay through ISVProgress and
 * hides it in onNext or onError. A 400 shows the server's first error text, and a 404 or 500 shows
 * a generic error.
 */
package com.dalnolor.app.home.quests.games.crossword;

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
import com.dalnolor.app.helpers.ParcelableArrayList;
import com.dalnolor.app.helpers.RxUtil;
import com.google.gson.JsonObject;

import hugo.weaving.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;

import timber.log.Timber;

public class CrosswordPresenter extends BasePresenter<ICrosswordFragment> {

  /**
   * Starts true. While it is true, prepareCrosswordTable rebuilds correctAnswer and answer from
   * the game; otherwise it reuses the answer list already held.
   */
  private boolean firstRun;
  private ISVProgress isvProgress;
  private CompositeDisposable subscription;
  private Disposable disposable;
  /**
   * correctAnswer holds every cell row by row, with an empty string for a blocked cell; answer has
   * the same length and holds what the grid shows or what the user typed.
   */
  private List<String> correctAnswer;
  private List<String> answer;

  public boolean isFirstRun() {
    return firstRun;
  }
  public void setFirstRun(boolean firstRun) {
    this.firstRun = firstRun;
  }

  CrosswordPresenter(ISVProgress progress) {
    this.isvProgress = progress;
    firstRun = true;
  }

  @Override public void attachView(ICrosswordFragment mvpView) {
    super.attachView(mvpView);
    subscription = new CompositeDisposable();
  }

  @Override public void detachView() {
    super.detachView();
    RxUtil.unSubscribe(subscription);
  }

  @DebugLog
  void prepareCrosswordTable(Game game) {

    // The column count comes from the first row, so the word list must be non-empty and every row
    // is expected to have that length.
    int rowSize = game.getGameData().getWords().get(0).size();

    if (firstRun) {
      correctAnswer = new ArrayList<>();
      List<String> keys = new ArrayList<>();
      for (ParcelableArrayList strings : game.getGameData().getWords()) {
        correctAnswer.addAll(strings);
        Timber.w(strings.toString());
      }
      // Example: rows [C,A,""] and ["",T,O] give correctAnswer [C,A,"","",T,O] and keys
      // [*,*,-,-,*,*], where '-' marks a blocked cell and '*' a cell to fill.
      for (String input: correctAnswer) {
        if (input.equals(""))
          keys.add("-");
        else
          keys.add("*");
      }
      Timber.w(keys.toString());
      answer = keys;
    }
    // When firstRun is false, answer still holds the entries stored by the last validateCrossword,
    // so the grid is shown with them rather than reset.
    getMvpView().setUpQuiz(answer, rowSize);
  }


  /**
   * Copies the user's cells into answer, then compares them cell by cell ignoring case; a '-' cell
   * always passes, and the first mismatch returns false. Example: [c,a,-,-,t,x] against
   * [C,A,"","",T,O] fails at the last cell. The user list must be no longer than correctAnswer.
   */
  boolean validateCrossword(List<String> answerFromUser) {
    answer.clear();
    answer.addAll(answerFromUser);
    Timber.w(String.valueOf(answer.size()));
    Timber.w(String.valueOf(answerFromUser.size()));
    for (int i = 0; i < answer.size(); i++) {
      Timber.w(answer.get(i) + "  =? " + correctAnswer.get(i).toLowerCase());
      if (answer.get(i).toLowerCase().equals("-") || answer.get(i).toLowerCase()
          .equals(correctAnswer.get(i).toLowerCase())) {

      } else {
        return false;
      }
    }
    return true;
  }

  /**
   * Booleans are sent as 1 or 0, and the request is resubscribed up to five more times on error.
   * The Disposable is held in its own field, not the composite, so detachView leaves it alone;
   * onNext disposes it when the view has gone.
   */
  void updateGame(int eventId, int questId, int gameId, boolean isSuccess, long duration,
      boolean skipped, int diamond) {

    isvProgress.showSVProgress();
    disposable = RequestApiController.get()
        .answerGame(new GameAnswerRequest(gameId, isSuccess ? 1 : 0, duration, skipped ? 1 : 0))
        .retry(5)
        .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
          @DebugLog @Override public void onNext(Response<JsonObject> response) {

            isvProgress.hidePSVProgress();

            boolean gameCompleted = false;
            boolean masterKnight = false;

            if (response.isSuccessful()) {

              // masterKnight is set only on success when questId matches the last quest in the
              // event's list, so that list must be non-empty.
              List<NewQuest> newQuests = NewQuest.getQuestsByEventId(eventId);

              if (isSuccess) {
                gameCompleted = NewQuest.setCurrentGame(questId, gameId);

                if (questId == newQuests.get(newQuests.size() - 1).getQId())
                  masterKnight = true;
              }

              if (!isViewAttached()) {

                RxUtil.unSubscribe(disposable);
              } else if (skipped) {

                // A skipped game updates the diamond count to the value the caller passed in and
                // is then shown with the success dialog.
                getMvpView().updateDiamondsFromApi(diamond);
                getMvpView().showDialog(true, gameCompleted, masterKnight);
              } else {

                getMvpView().showDialog(isSuccess, gameCompleted, masterKnight);
              }
            } else if (response.code() == 400) {

                // Response codes other than 400, 404 and 500 that are not successful only hide the
                // progress overlay.
                ErrorBody errorBody = ApiManager.parseError(response.errorBody());

                isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
            } else if (response.code() == 404 || response.code() == 500) {

              isvProgress.showPSVPErrorInternal();
            }
          }

          // Reached only after all the retries have failed, and it shows the generic error.
          @Override public void onError(Throwable e) {
            isvProgress.hidePSVProgress();
            e.printStackTrace();
            isvProgress.showPSVPErrorInternal();
          }

          @Override public void onComplete() {
            Timber.i("Completed");
          }
        });
  }

  void quizStarted(int gameId) {

    isvProgress.showSVProgress();

    subscription.add(
        RequestApiController.get()
            .startGame(new GameStartRequest(gameId))
            .retry(5)
            .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
              @Override public void onNext(Response<JsonObject> response) {

                isvProgress.hidePSVProgress();

                if (response.isSuccessful()) {

                  getMvpView().startGame();

                } else if (response.code() == 400) {

                  ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                  isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                } else if (response.code() == 404 || response.code() == 500) {

                  isvProgress.showPSVPErrorInternal();
                }
              }

              // A failed start only hides the progress overlay and shows no error message.
              @Override public void onError(Throwable e) {

                isvProgress.hidePSVProgress();
                e.printStackTrace();
              }

              @Override public void onComplete() {
                Timber.i("Completed");
              }
            }));
  }

  /**
   * Uses the hint saved in GameDb for this game if there is one, at no charge. Otherwise it
   * fetches the hint, and on a non-null body it shows the balance as diamondAmount - hintCost (for
   * example 50 - 10 = 40). It then saves the hint so that later requests are served locally.
   */
  void getQuizHint(int gameId, int hintCost, int diamondAmount) {

    GameDb dbGame = GameDb.getHint(gameId);

    if (dbGame != null) {

      getMvpView().showHint(dbGame.getHintMessage());
    } else {

      isvProgress.showSVProgress();

      subscription.add(RequestApiController.get()
          .getHintForGame(gameId)
          .retry(5)
          .subscribeWith(new DisposableObserver<Response<HintResponse>>() {
            @Override public void onNext(Response<HintResponse> response) {

              isvProgress.hidePSVProgress();

              if (response.isSuccessful()) {

                if (response.body() != null) {

                  getMvpView().updateDiamondsFromApi(diamondAmount - hintCost);

                  String hintMessage = response.body().getHintData().getHint();

                  GameDb.saveHint(gameId, hintMessage);

                  getMvpView().showHint(hintMessage);
                }

              } else if (response.code() == 400) {

                ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
              } else if (response.code() == 404 || response.code() == 500) {

                isvProgress.showPSVPErrorInternal();
              }
            }

            @Override public void onError(Throwable e) {

              isvProgress.hidePSVProgress();
              e.printStackTrace();
            }

            @Override public void onComplete() {
              Timber.i("Completed");
            }
          }));
    }
  }

  /**
   * The location cloud is shown only when the game has a non-empty cloud message and
   * BlueDotZoneData has no zone for its id.
   */
  void checkIfInZone(Game game) {

    if (game.getCloudMessage() == null || Objects.equals(game.getCloudMessage(), "")) {
      getMvpView().showLocationCloud(false);
    } else {
      if (BlueDotZoneData.getZoneByGameId(game.getId()) == null) {
        getMvpView().showLocationCloud(true);
      } else {
        getMvpView().showLocationCloud(false);
      }
    }
  }
}
