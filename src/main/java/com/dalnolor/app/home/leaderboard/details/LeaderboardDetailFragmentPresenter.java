/*
 * Loads a leaderboard's rows and a single team's details from the API and passes the results to
 * the attached fragment. The type given at construction picks the board: QUESTS and EVENTS call
 * different endpoints with the same id, and any other type fetches nothing. Every request is added
 * to one CompositeDisposable that attachView creates and detachView disposes, so calls must follow
 * an attach. Each response is handled the same way: progress is hidden, a success body goes to the
 * view, 400 shows the first server error, and 404 or 500 shows a generic internal error.
 */
package com.dalnolor.app.home.leaderboard.details;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.responses.LeaderboardDetailResponse;
import com.dalnolor.app.api.models.responses.TeamResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

public class LeaderboardDetailFragmentPresenter extends BasePresenter<ILeaderboardDetailFragment> {

    /**
     * Shows and hides the loading indicator and error messages; it is supplied apart from the
     * view, though the fragment passes itself for both.
     */
    private ISVProgress isvProgress;
    private CompositeDisposable subscription;
    private String type;
    /**
     * This board id is sent to both leaderboard endpoints, while getTeamDetails takes its own id.
     */
    private int id;

    LeaderboardDetailFragmentPresenter(ISVProgress isvProgress, String type, int id) {
        this.isvProgress = isvProgress;
        this.type = type;
        this.id = id;
    }

    @Override
    public void attachView(ILeaderboardDetailFragment mvpView) {
        super.attachView(mvpView);
        // A fresh container is needed on each attach because detachView disposes the previous one,
        // and a disposed CompositeDisposable immediately disposes anything added to it later.
        subscription = new CompositeDisposable();

        switch (type){
            case "QUESTS":
                getQuestLeaderboard();
                break;

            case "EVENTS":
                getEventLeaderboard();
                break;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing cancels in-flight requests, so their observers stop receiving results once the
        // view is detached.
        RxUtil.unSubscribe(subscription);
    }

    /**
     * Requests the overall board for this id; progress is shown before subscribing and hidden
     * either as the first step of onNext or in onError.
     */
    private void getEventLeaderboard(){
        this.isvProgress.showSVProgress();
        subscription.add(RequestApiController.get().getLeaderbordsOverall(id)
                .subscribeWith(new DisposableObserver<Response<LeaderboardDetailResponse>>() {
                    @Override
                    public void onNext(Response<LeaderboardDetailResponse> t) {
                        // Hiding first removes the indicator whatever the status code, so a code
                        // none of the branches handle, such as 401, ends with no message at all.
                        isvProgress.hidePSVProgress();
                        // isSuccessful covers any 2xx code, and a null body is skipped; the view
                        // gets the team list, the data's user id as myTeamID, and the max number
                        // as topNumber.
                        if (t.isSuccessful()){
                            LeaderboardDetailResponse leaderboardDetailResponse = t.body();
                            if (leaderboardDetailResponse != null)
                                getMvpView().setBoardData(leaderboardDetailResponse.getMData().getTeamList(), leaderboardDetailResponse.getMData().getUserId(), leaderboardDetailResponse.getMData().getMaxNumber());
                        }
                        else if (t.code() == 400){
                            // Only the first error entry's description is shown: a 400 whose body
                            // holds two errors displays just the first.
                            ErrorBody errorBody = ApiManager.parseError(t.errorBody());
                            isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                        }
                        else if (t.code() == 404 || t.code() == 500)
                            isvProgress.showPSVPErrorInternal();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures arrive here instead of onNext; they are only
                        // logged, and no message is shown.
                        e.printStackTrace();
                        isvProgress.hidePSVProgress();
                    }
                }));
    }

    /**
     * Follows the same flow as getEventLeaderboard, but against the quick-quest endpoint, which
     * returns the same LeaderboardDetailResponse shape.
     */
    private void getQuestLeaderboard(){
        this.isvProgress.showSVProgress();
        subscription.add(RequestApiController.get().getLeaderbordsQuickQuest(id)
                .subscribeWith(new DisposableObserver<Response<LeaderboardDetailResponse>>() {
                    @Override
                    public void onNext(Response<LeaderboardDetailResponse> t) {
                        isvProgress.hidePSVProgress();
                        if (t.isSuccessful()){
                            LeaderboardDetailResponse leaderboardDetailResponse = t.body();
                            if (leaderboardDetailResponse != null)
                                getMvpView().setBoardData(leaderboardDetailResponse.getMData().getTeamList(), leaderboardDetailResponse.getMData().getUserId(), leaderboardDetailResponse.getMData().getMaxNumber());
                        }
                        else if (t.code() == 400){
                            ErrorBody errorBody = ApiManager.parseError(t.errorBody());
                            isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                        }
                        else if (t.code() == 404 || t.code() == 500)
                            isvProgress.showPSVPErrorInternal();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isvProgress.hidePSVProgress();
                    }
                }));
    }

    /**
     * Runs when a row is tapped and relies on the subscription that attachView sets, so it must
     * not run before the first attach; on success the view receives the Team and opens its page.
     */
    void getTeamDetails(int id){
        this.isvProgress.showSVProgress();
        subscription.add(RequestApiController.get().getTeamById(id)
                .subscribeWith(new DisposableObserver<Response<TeamResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isvProgress.hidePSVProgress();
                    }

                    @Override
                    public void onNext(Response<TeamResponse> t) {
                        isvProgress.hidePSVProgress();
                        if (t.isSuccessful()){
                            TeamResponse teamResponse = t.body();
                            // A 2xx response with an empty body opens nothing.
                            if (teamResponse != null)
                                getMvpView().teamDetails(teamResponse.team);
                        }
                        else if (t.code() == 400){
                            ErrorBody errorBody = ApiManager.parseError(t.errorBody());
                            isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                        }
                        else if (t.code() == 404 || t.code() == 500)
                            isvProgress.showPSVPErrorInternal();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
