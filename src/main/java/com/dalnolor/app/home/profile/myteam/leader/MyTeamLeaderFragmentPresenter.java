/*
 * Runs the team-leader screen's actions: deleting, promoting and inviting members, reloading the
 * team, renaming it and changing its photo. Each network action shows the progress indicator,
 * sends its request through RequestApiController and adds the DisposableObserver to one
 * CompositeDisposable. In onNext the observer hides the indicator, then either calls the view back
 * or reports the error. attachView creates that container and detachView disposes it, so requests
 * must be made only while a view is attached. Invitation input is checked locally against the
 * team's order mode before inviteMember is called. encodeImage stores a Base64 JPEG that the next
 * updateTeam sends.
 */
package com.dalnolor.app.home.profile.myteam.leader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.requests.InviteMemberRequest;
import com.dalnolor.app.api.models.requests.UpdateTeamRequest;
import com.dalnolor.app.api.models.responses.TeamResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.Validator;
import com.google.gson.JsonObject;

import hugo.weaving.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Response;

public class MyTeamLeaderFragmentPresenter extends BasePresenter<IMyTeamLeaderFragment> {
    /**
     * Null until attachView runs, so any request method called before attaching throws a
     * NullPointerException at subscription.add.
     */
    private CompositeDisposable subscription;
    /**
     * Stays null until encodeImage succeeds, and keeps its last value after that; updateTeam sends
     * whatever is here, including null.
     */
    private String encBaseImage;
    private ISVProgress iSVProgress;
    /**
     * Set to true only by a successful delete or invite, and never reset here, so isEdited reports
     * whether the member list changed during this presenter's life.
     */
    private boolean edited;

    public boolean isEdited() {
        return edited;
    }

    MyTeamLeaderFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
        this.edited = false;
    }

    @Override
    public void attachView(IMyTeamLeaderFragment mvpView) {
        super.attachView(mvpView);
        // A new container is made on each attach because a disposed CompositeDisposable
        // immediately disposes anything added to it later.
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    /**
     * position is passed back untouched so the view can remove that row. Unlike promote, invite
     * and update, this request has no retry.
     */
    void deleteMember(int userId, final int position) {
        iSVProgress.showSVProgress();
        subscription.add(
                RequestApiController.get().deleteMember(userId)
                        .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                            @Override
                            public void onNext(Response<JsonObject> t) {
                                iSVProgress.hidePSVProgress();
                                if (t.isSuccessful()) {
                                    edited = true;
                                    getMvpView().onDeleteMemberSuccess(position);
                                } else if (t.code() == 400) {
                                    // A 400 body is parsed into ErrorBody and only the first
                                    // error's description is shown. Other failing codes, such as
                                    // 401 or 403, just hide the indicator with no message.
                                    ErrorBody errorBody = ApiManager.parseError(t.errorBody());
                                    iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                                } else if (t.code() == 404 || t.code() == 500) {
                                    iSVProgress.showPSVPErrorInternal();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network or parsing failures end here. The indicator is hidden,
                                // but the view gets no callback, so it shows no error.
                                e.printStackTrace();
                                iSVProgress.hidePSVProgress();
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    void promoteMember(int teamId, int newLeaderId) {
        iSVProgress.showSVProgress();

        // The server reads the team id under "team" and the new leader's user id under "leader".
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("team", teamId);
        requestBody.addProperty("leader", newLeaderId);

        subscription.add(
                RequestApiController.get().setTeamLeader(requestBody).retry(5)
                        .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                            @Override
                            public void onNext(Response<JsonObject> t) {
                                iSVProgress.hidePSVProgress();
                                if (t.isSuccessful()) {
                                    getMvpView().onLeaderPassedSuccess();
                                } else if (t.code() == 400) {
                                    ErrorBody errorBody = ApiManager.parseError(t.errorBody());
                                    iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                                } else if (t.code() == 404 || t.code() == 500) {
                                    iSVProgress.showPSVPErrorInternal();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                iSVProgress.hidePSVProgress();
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    /**
     * Does nothing if the team has no order or the text is empty. Modes 2 and 3 check a name of 4
     * to 30 letters, digits, hyphens or whitespace and report it with last argument 0. For
     * example, "ab" fails on length and "Team 1" (6 characters) passes. Mode 4 checks an email
     * format and then membership, with last argument 1. Any other mode gives no callback.
     */
    void performAddPersonToTeam(Team team, String addTitle) {
        if (team.getOrder() != null && !TextUtils.isEmpty(addTitle)) {
            switch (team.getOrder().getMOrderMode()) {
                case 2:
                case 3:
                    boolean validation = Validator.isValid(addTitle, "^[\\p{L}0-9-\\s]{4,30}$");
                    getMvpView().onInvitationValidate(validation, false, false, 0);
                    break;
                case 4:
                    if (Validator.isValid(addTitle,
                            "^[_\\p{L}0-9-\\+]+(\\.[_\\p{L}0-9-]+)*@[\\p{L}0-9-]+(\\.[\\p{L}0-9-]+)*(\\.[\\p{L}-z]{2,})$"))
                        checkIfAlreadyInTeam(team, addTitle);
                    else {
                        getMvpView().onInvitationValidate(false, false, false, 1);
                    }
                    break;
            }
        }
    }

    @DebugLog
    private void checkIfAlreadyInTeam(Team team, String addTitle) {
        if (addTitle.equals(UserSession.get().getSessionUser().getMEmail())) {
            getMvpView().onInvitationValidate(false, true, false, 1);
        } else {
            for (Team.TeamMember member : team.getTeamMembers()) {
                if (member.getInvitedEmail().equals(addTitle)) {
                    getMvpView().onInvitationValidate(false, false, true, 1);
                    return;
                }
            }
            getMvpView().onInvitationValidate(true, false, false, 1);
        }
    }

    /**
     * Sends the address unchanged. A success sets edited, so the screen that opened this one can
     * tell the team changed.
     */
    public void inviteMember(final int teamId, String title) {
        iSVProgress.showSVProgress();
        subscription.add(
                RequestApiController.get().inviteMembersToTeam(new InviteMemberRequest(teamId, title))
                        .retry(5)
                        .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                iSVProgress.hidePSVProgress();
                            }

                            @Override
                            public void onNext(Response<JsonObject> t) {
                                iSVProgress.hidePSVProgress();
                                if (t.isSuccessful()) {
                                    edited = true;
                                    getMvpView().onInviteMemberSuccess();
                                } else if (t.code() == 400) {
                                    ErrorBody errorBody = ApiManager.parseError(t.errorBody());
                                    iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                                } else if (t.code() == 404 || t.code() == 500) {
                                    iSVProgress.showPSVPErrorInternal();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    /**
     * replaceFragment is only passed through to onTeamReloadSuccess. A successful response with an
     * empty body hides the indicator but produces no callback.
     */
    void reloadTeam(int teamId, final boolean replaceFragment) {
        iSVProgress.showSVProgress();
        subscription.add(
                RequestApiController.get().getTeamById(teamId)
                        .subscribeWith(new DisposableObserver<Response<TeamResponse>>() {
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                iSVProgress.hidePSVProgress();
                            }

                            @Override
                            public void onNext(Response<TeamResponse> t) {
                                iSVProgress.hidePSVProgress();
                                if (t.isSuccessful()) {
                                    TeamResponse response = t.body();
                                    if (response != null) {
                                        getMvpView().onTeamReloadSuccess(response.team, replaceFragment);
                                    }
                                } else if (t.code() == 400) {
                                    ErrorBody errorBody = ApiManager.parseError(t.errorBody());
                                    iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                                } else if (t.code() == 404 || t.code() == 500) {
                                    iSVProgress.showPSVPErrorInternal();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    void encodeImage(Uri uri, Context context) {
        try {
            // decodeStream returns null for data it cannot decode; the previous value is then
            // kept.
            Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
            if (bitmap == null) {
                return;
            }
            // Re-encodes the decoded bitmap as JPEG at quality 100, whatever the source format
            // was, so the uploaded bytes can differ from the file picked.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            baos.flush();
            baos.close();
            // NO_WRAP yields a single line with no newline characters, which is the form sent in
            // UpdateTeamRequest.
            encBaseImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        } catch (IOException e) {
            // Failing to open the uri, for example a missing file, lands here, and encBaseImage
            // keeps its previous value.
            e.printStackTrace();
        }
    }

    void validateTeamName(String title) {
        // Uses the same 4-to-30 character name pattern as invitation modes 2 and 3.
        getMvpView().onTeamNameValidate(Validator.isValid(title, "^[\\p{L}0-9-\\s]{4,30}$"));
    }

    void updateTeam(final int teamId, String title) {
        iSVProgress.showSVProgress();
        subscription.add(
                RequestApiController.get().updateTeam(new UpdateTeamRequest(teamId, title, encBaseImage))
                        .retry(5)
                        .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                iSVProgress.hidePSVProgress();
                            }

                            @Override
                            public void onNext(Response<JsonObject> t) {
                                iSVProgress.hidePSVProgress();
                                if (t.isSuccessful()) {
                                    getMvpView().onTeamUpdate();
                                } else if (t.code() == 400) {
                                    ErrorBody errorBody = ApiManager.parseError(t.errorBody());
                                    iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                                } else if (t.code() == 404 || t.code() == 500) {
                                    iSVProgress.showPSVPErrorInternal();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }
}
