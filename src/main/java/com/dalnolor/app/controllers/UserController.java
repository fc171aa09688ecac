/*
 * Wraps the account endpoints. Login, registration, social sign-in, profile update and profile
 * fetch all return LoginResponse, so their replies share one shape. Password reset, password and
 * email changes, logout, terms acceptance, friend invites and the device-token update return a
 * plain JsonObject. The diamond balance, adding diamonds and buying diamonds all return
 * DiamondResponse.
 */
package com.dalnolor.app.controllers;

import static com.dalnolor.app.helpers.RxUtil.onMain;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.models.requests.AddDiamondRequest;
import com.dalnolor.app.api.models.requests.BuyDiamondRequest;
import com.dalnolor.app.api.models.requests.FirebaseTokenRequest;
import com.dalnolor.app.api.models.requests.LoginRequest;
import com.dalnolor.app.api.models.requests.RegisterUser;
import com.dalnolor.app.api.models.responses.DiamondResponse;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Calls of the API: each runs on the io scheduler and delivers on the main thread, where the
 * presenters touch their views.
 */
public class UserController {

    public Observable<Response<LoginResponse>> tryToGetProfile() {
        // Takes no arguments; it returns the same LoginResponse type as the login and register
        // calls.
        return onMain(ApiManager.get().getApi().getProfile());
    }

    public Observable<Response<LoginResponse>> tryToLoginUser(LoginRequest request) {
        return onMain(ApiManager.get().getApi().loginUser(request));
    }

    public Observable<Response<LoginResponse>> tryToRegisterUser(RegisterUser user) {
        // Registration and update both take a RegisterUser as their body.
        return onMain(ApiManager.get().getApi().registerUser(user));
    }

    public Observable<Response<LoginResponse>> tryToUpdateUser(RegisterUser user) {
        return onMain(ApiManager.get().getApi().updateUser(user));
    }

    public Observable<Response<JsonObject>> tryToResetPassword(JsonObject body) {
        // The reset, password and email calls all take raw JSON, whose keys the caller builds.
        return onMain(ApiManager.get().getApi().resetPassword(body));
    }

    public Observable<Response<JsonObject>> tryToUpdatePassword(JsonObject body) {
        return onMain(ApiManager.get().getApi().updateUserPassword(body));
    }

    public Observable<Response<JsonObject>> tryToUpdateEmail(JsonObject body) {
        return onMain(ApiManager.get().getApi().updateUserEmail(body));
    }

    public Observable<Response<LoginResponse>> tryToAuthorizeSocialUser(JsonObject body) {
        // Social sign-in takes raw JSON but returns the same LoginResponse as email login, so both
        // can be handled alike.
        return onMain(ApiManager.get().getApi().authorizeSocialUser(body));
    }

    public Observable<Response<JsonObject>> tryToLogoutUser() {
        // Only calls the endpoint; this method clears no local session or token.
        return onMain(ApiManager.get().getApi().logoutUser());
    }

    public Observable<Response<JsonObject>> tryToAcceptTerms() {
        return onMain(ApiManager.get().getApi().acceptTerms());
    }

    public Observable<Response<JsonObject>> tryToInviteEmailFriends(JsonObject body) {
        // The email invite carries a JSON body, while the Facebook invite below sends no arguments
        // at all.
        return onMain(ApiManager.get().getApi().inviteEmailFriends(body));
    }

    public Observable<Response<JsonObject>> tryToInviteFacebookFriends() {
        return onMain(ApiManager.get().getApi().inviteFacebookFriends());
    }

    public Observable<Response<JsonObject>> tryToUpdateDeviceToken(FirebaseTokenRequest request) {
        // The device token goes in a FirebaseTokenRequest, not raw JSON.
        return onMain(ApiManager.get().getApi().updateDeviceToken(request));
    }

    public Observable<Response<DiamondResponse>> tryToGetUserDiamonds() {
        return onMain(ApiManager.get().getApi().getUserDiamonds());
    }

    public Observable<Response<DiamondResponse>> tryToAddDiamonds(AddDiamondRequest request) {
        // Adding and buying take different request types but return the same DiamondResponse as
        // tryToGetUserDiamonds.
        return onMain(ApiManager.get().getApi().addDiamonds(request));
    }

    public Observable<Response<DiamondResponse>> tryToBuyDiamonds(BuyDiamondRequest request) {
        return onMain(ApiManager.get().getApi().buyDiamonds(request));
    }
}
