/*
 * Loads one game by id for the game screen. getGame shows a progress HUD and runs the request. On
 * a successful response it marks the game discovered locally and passes it to the attached view
 * through setUpGame; otherwise it shows an error in the HUD or dismisses it. Each request's
 * subscription goes into a container that attachView creates and detachView disposes, so getGame
 * must only run while a view is attached.
 */
package com.dalnolor.app.home.quests.games;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.db.GameDb;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.responses.GameResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class GameActivityPresenter extends BasePresenter<IGameActivity> {

  private SVProgressHUD svProgressHUD;
  private CompositeDisposable subscription;

  GameActivityPresenter(SVProgressHUD svProgressHUD) {
    this.svProgressHUD = svProgressHUD;
  }

  @Override public void attachView(IGameActivity mvpView) {
    super.attachView(mvpView);
    subscription = new CompositeDisposable();
  }

  @Override public void detachView() {
    super.detachView();
    RxUtil.unSubscribe(subscription);
  }

  void getGame(int id, boolean autoStart) {
    svProgressHUD.show();
    DisposableObserver<Response<GameResponse>> disposable =
        RequestApiController.get().getGameForId(id).subscribeWith(new DisposableObserver<Response<GameResponse>>() {
          @Override public void onComplete() {
            Timber.i("Completed");
          }

          @Override public void onError(Throwable e) {
            // Any error from the request stream closes the HUD without a message, and the view is
            // not told.
            svProgressHUD.dismissImmediately();
            e.printStackTrace();
          }

          @Override public void onNext(Response<GameResponse> response) {
            if (response.isSuccessful()) {
              GameResponse baseResponse = response.body();
              if (baseResponse != null) {
                // The game is recorded as discovered before the view builds its fragment; a
                // successful response with an empty body skips both and just closes the HUD.
                GameDb.setDiscovered(baseResponse.getGame().getId(), true);
                getMvpView().setUpGame(baseResponse.getGame(), autoStart);
              }
              svProgressHUD.dismissImmediately();
            } else {
              // Only 400, 404 and 500 replace the HUD with an error; other failure codes dismiss
              // it.
              if (response.code() == 400) {
                ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                // A 400 body is parsed and the description of its first error is shown.
                svProgressHUD.showErrorWithStatus(errorBody.getMError().get(0).mErrordesc);
              } else if (response.code() == 404 || response.code() == 500) {
                svProgressHUD.showErrorWithStatus("Try again later.");
              } else {
                svProgressHUD.dismissImmediately();
              }
            }
          }
        });
    subscription.add(disposable);
  }
}
