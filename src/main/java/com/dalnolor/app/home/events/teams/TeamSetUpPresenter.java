/*
 * Does the validation and network work of team creation for one event, reporting to the fragment
 * both as its MVP view and as its progress display. The fragment calls validateInvitation for each
 * entry and then validateTeamName, and both answer synchronously through view callbacks.
 * createTeam builds the request from the event ID, the cleaned invitation string and any avatar
 * stored earlier by encodeImage. apiCreateTeam then sends it and maps the HTTP result to a success
 * callback or an error message. Subscriptions live in a container created on attach and released
 * on detach.
 */
package com.dalnolor.app.home.events.teams;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.requests.CreateTeamRequest;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.Validator;
import com.google.common.base.Strings;
import com.google.gson.JsonObject;

import hugo.weaving.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

public class TeamSetUpPresenter extends BasePresenter<ITeamSetUpFragment> {

  private Event mEvent;
  private ISVProgress isvProgress;
  private CompositeDisposable subscription;
  /**
   * Base64 JPEG of the last photo that decoded; createTeam attaches it when it is non-empty.
   */
  private String encBaseImage;

  TeamSetUpPresenter(Event event, ISVProgress isvProgress) {
    mEvent = event;
    this.isvProgress = isvProgress;
  }

  @Override public void attachView(ITeamSetUpFragment mvpView) {
    super.attachView(mvpView);
    // A new container on every attach, because detach releases the previous one.
    subscription = new CompositeDisposable();
  }

  @Override public void detachView() {
    super.detachView();
    RxUtil.unSubscribe(subscription);
  }

  @DebugLog
  void validateTeamName(String teamName) {
    // Names must be 4 to 30 characters of letters in any script, digits, hyphens or whitespace:
    // "Team A" passes, while "Abc" fails on length.
    getMvpView().onTeamNameValidate(Validator.isValid(teamName, "^[\\p{L}0-9-\\s]{4,30}$"));
  }

  /**
   * Validate invitations when adding team
   *
   * @param invitations -> list of invitations
   * @param order order mode of the event
   * @param pos this invitation position for marking error of validation on this field
   * @param invitation input from user
   * @return true if the invitation is valid
   */
  @DebugLog
  boolean validateInvitation(List<String> invitations, int order, int pos, String invitation) {
    // Empty entries fail in every order mode and are reported.
    if (!TextUtils.isEmpty(invitation)) {
      switch (order) {
        // Modes 2 and 3 take names under the team-name rule and report both outcomes; mode 4 takes
        // email addresses and reports only failures.
        case 2:
        case 3:
          boolean valid = Validator.isValid(invitation, "^[\\p{L}0-9-\\s]{4,30}$");
          getMvpView().onInvitationValidate(valid, pos, false, false);
          return valid;
        case 4:
          if (Validator.isValid(invitation, "^[_\\p{L}0-9-\\+]+(\\.[_\\p{L}0-9-]+)*@[\\p{L}0-9-]+(\\.[\\p{L}0-9-]+)*(\\.[\\p{L}-z]{2,})$")) {
            return checkIfAlreadyInTeam(invitations, pos, invitation);
          } else {
            getMvpView().onInvitationValidate(false, pos, false, false);
            return false;
          }
        // Any other mode rejects every non-empty entry without a callback, so no field is marked,
        // though the fragment's allValid still becomes false.
        default:
          return false;
      }
    }
    getMvpView().onInvitationValidate(false, pos, false, false);
    return false;
  }

  @DebugLog
  private boolean checkIfAlreadyInTeam(List<String> invitations, int pos, String invitation) {
    Timber.w(UserSession.get().getSessionUser().getMEmail());
    if (invitation.equals(UserSession.get().getSessionUser().getMEmail())) {
      // user try to invite self
      getMvpView().onInvitationValidate(false, pos, true, false);
      return false;
    }
    short alreadyInvitedCount = 0;
    for (String inv : invitations) {
      if (inv.equals(invitation)) {
        alreadyInvitedCount++;
        if (alreadyInvitedCount == 2) {
          getMvpView().onInvitationValidate(false, pos, false, true);
          return false;
        }
      }
    }
    return true;
  }

  void createTeam(String teamName, String invitation) {
    // Trims the string and collapses runs of two or more whitespace characters to one space, so
    // "Jo   Ann;Bob " becomes "Jo Ann;Bob"; an empty result is sent as null.
    invitation= invitation.trim().replaceAll("\\s{2,}", " ");
    CreateTeamRequest createTeamRequest = new CreateTeamRequest(mEvent.getMId(), teamName, invitation.equals("") ? null : invitation);
    if (!Strings.isNullOrEmpty(encBaseImage)) {
      createTeamRequest.setMAvatar(encBaseImage);
    }
    apiCreateTeam(createTeamRequest);
  }

  private void apiCreateTeam(CreateTeamRequest createTeamRequest) {
    // onNext and onError hide the progress shown here; onComplete leaves it alone.
    isvProgress.showSVProgress();
    subscription.add(RequestApiController.get().createTeamForEvent(createTeamRequest).subscribeWith(new DisposableObserver<Response<JsonObject>>() {
      @Override public void onComplete() {
        Timber.i("Completed");
      }

      // A transport failure hides the progress without showing any message.
      @Override public void onError(Throwable e) {
        e.printStackTrace();
        isvProgress.hidePSVProgress();
      }

      @Override public void onNext(Response<JsonObject> jsonObjectResponse) {
        isvProgress.hidePSVProgress();
        if (jsonObjectResponse.isSuccessful()) {
          getMvpView().addTeamSuccess();
        } else if (jsonObjectResponse.code() == 400) {
          ErrorBody errorBody = ApiManager.parseError(jsonObjectResponse.errorBody());
          isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
        } else if (jsonObjectResponse.code() == 404 || jsonObjectResponse.code() == 500) {
          isvProgress.showPSVPErrorInternal();
        }
      }
    }));
  }

  /**
   * Runs on the caller's thread. An image that does not decode returns early and keeps any earlier
   * encoding. The bitmap is written as JPEG at quality 100 and encoded as Base64 with NO_WRAP, so
   * the string has no line breaks.
   */
  void encodeImage(Uri finalUri, Context context) {
    Bitmap bm;
    try {
      bm = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(finalUri));
      if (bm == null) {
        return;
      }
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      byte[] b = baos.toByteArray();
      baos.flush();
      baos.close();
      encBaseImage = Base64.encodeToString(b, Base64.NO_WRAP);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
