/*
 * Declares the server's HTTP endpoints as a Retrofit service interface, covering accounts, events,
 * quests, leaderboards, games, teams, notifications, content, payments and diamonds. Retrofit
 * turns each method into a request: @Path values fill the braces in the relative path, @Query
 * values are appended to the URL, and @Body objects are serialized to JSON by the Gson converter
 * that ApiManager installs. Every method returns an Observable of Response, so a non-2xx status
 * still arrives in onNext as a Response; its error body is meant for ApiManager.parseError.
 * Transport failures such as a timeout or an unknown host go to onError instead, and
 * ApiManager.parseApiError classifies those. Being cold Observables, no request is sent until a
 * caller subscribes.
 */
package com.dalnolor.app.api;

import com.dalnolor.app.api.models.requests.AddDiamondRequest;
import com.dalnolor.app.api.models.requests.BuyDiamondRequest;
import com.dalnolor.app.api.models.requests.CheckCouponRequest;
import com.dalnolor.app.api.models.requests.CreateTeamRequest;
import com.dalnolor.app.api.models.requests.FirebaseTokenRequest;
import com.dalnolor.app.api.models.requests.GameAnswerRequest;
import com.dalnolor.app.api.models.requests.GameStartRequest;
import com.dalnolor.app.api.models.requests.InviteMemberRequest;
import com.dalnolor.app.api.models.requests.LoginRequest;
import com.dalnolor.app.api.models.requests.PaymentRequest;
import com.dalnolor.app.api.models.requests.RegisterUser;
import com.dalnolor.app.api.models.requests.UpdateTeamRequest;
import com.dalnolor.app.api.models.responses.ArticlesResponse;
import com.dalnolor.app.api.models.responses.CheckCouponResponse;
import com.dalnolor.app.api.models.responses.CustomerResponse;
import com.dalnolor.app.api.models.responses.DealsResponse;
import com.dalnolor.app.api.models.responses.DiamondResponse;
import com.dalnolor.app.api.models.responses.EventResponse;
import com.dalnolor.app.api.models.responses.EventsResponse;
import com.dalnolor.app.api.models.responses.FaqResponse;
import com.dalnolor.app.api.models.responses.GameResponse;
import com.dalnolor.app.api.models.responses.HintResponse;
import com.dalnolor.app.api.models.responses.LeaderboardDetailResponse;
import com.dalnolor.app.api.models.responses.LeaderboardEventResponse;
import com.dalnolor.app.api.models.responses.LeaderboardQuestResponse;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.dalnolor.app.api.models.responses.MyEventResponse;
import com.dalnolor.app.api.models.responses.MyTeamResponse;
import com.dalnolor.app.api.models.responses.NewsResponse;
import com.dalnolor.app.api.models.responses.NotificationResponse;
import com.dalnolor.app.api.models.responses.PaymentResponse;
import com.dalnolor.app.api.models.responses.QuestsResponse;
import com.dalnolor.app.api.models.responses.TeamResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path is relative and has no leading slash, so each one is appended to the base URL's own
 * path. For example, "user/profile" against ".../v2/api/" resolves to ".../v2/api/user/profile".
 * ApiManager builds the client with validateEagerly, so a malformed annotation here fails when
 * ApiManager.init runs rather than on the first call. Paging parameters differ in order between
 * methods. getEventsList(20, 2, lat, lng) sends event/?limit=20&page=2&lat=…&lng=…, while
 * getNewsList and getMyTeamList take page first, then limit.
 */
public interface ApiCalls {

    // --- Get Profile--- //
    @GET("user/profile")
    Observable<Response<LoginResponse>> getProfile();

    // --- User Signup--- //
    @POST("user/register")
    Observable<Response<LoginResponse>> registerUser(@Body RegisterUser requestBody);

    // --- Social Login--- //
    @POST("user/authorization/social")
    Observable<Response<LoginResponse>> authorizeSocialUser(@Body JsonObject requestBody);

    // --- Login--- //
    @POST("user/authorization")
    Observable<Response<LoginResponse>> loginUser(@Body LoginRequest requestBody);

    // --- User Logout--- //
    @GET("user/logout")
    Observable<Response<JsonObject>> logoutUser();

    // --- Update User--- //
    @PUT("user/update")
    Observable<Response<LoginResponse>> updateUser(@Body RegisterUser requestBody);

    // --- Update User Email--- //
    @PUT("user/changeEmail")
    Observable<Response<JsonObject>> updateUserEmail(@Body JsonObject requestBody);

    // --- Update User Password--- //
    @PUT("user/changePassword")
    Observable<Response<JsonObject>> updateUserPassword(@Body JsonObject requestBody);

    // --- Reset Password--- //
    @POST("user/retrieve")
    Observable<Response<JsonObject>> resetPassword(@Body JsonObject requestBody);

    // --- Get Events list--- //
    @GET("event/")
    Observable<Response<EventsResponse>> getEventsList(@Query("limit") int perPageCount,
                                                       @Query("page") int offSet,
                                                       @Query("lat") String latitude,
                                                       @Query("lng") String longitude);

    // --- Get Single Event--- //
    @GET("event/{eventId}")
    Observable<Response<EventResponse>> getSingleEvent(@Path("eventId") int eventId);

    // --- Get deals of event--- //
    @GET("deals/{eventId}")
    Observable<Response<DealsResponse>> getDealsToEvent(@Path("eventId") int eventId);

    // --- Get Quests list--- //
    @GET("event/{id}/quest/")
    Observable<Response<QuestsResponse>> getQuestsList(@Path("id") int eventId);

    // --- Get Leaderboard list--- //
    @GET("leader-board/events")
    Observable<Response<LeaderboardEventResponse>> getLeaderboardEvent(@Query("from") String from);

    // --- Get overall Leaderboard--- //
    @GET("leader-board/overall/{id}")
    Observable<Response<LeaderboardDetailResponse>> getLeaderbordsOverall(@Path("id") int eventId);

    // --- Get Leaderboard quickest quest--- //
    @GET("leader-board/quickest-quest/{id}")
    Observable<Response<LeaderboardDetailResponse>> getLeaderbordsQuickQuest(@Path("id") int questId);

    // --- Get Leaderboard quests of event--- //
    @GET("leader-board/event/{id}/quest")
    Observable<Response<LeaderboardQuestResponse>> getLeaderbordsQuest(@Path("id") int eventId);

    // --- Get hint of specific game--- //
    @GET("game/{id}/hint")
    Observable<Response<HintResponse>> getHintForGame(@Path("id") int gameId);

    // --- Get specific game data--- //
    @GET("game/{id}")
    Observable<Response<GameResponse>> getGameForId(@Path("id") int gameId);

    // --- Use Deal Ids list--- //
    @PUT("deals/use")
    Observable<Response<JsonObject>> useDeal(@Body JsonObject requestBody);

    // --- Save Deal Ids list--- //
    @POST("deals/send-temp")
    Observable<Response<JsonObject>> saveDeals(@Body JsonObject requestBody);

    // --- Get saved Deals--- //
    @GET("deals/fetch-temp")
    Observable<Response<DealsResponse>> getSavedDeals();

    // --- Accept terms--- //
    @POST("user/terms")
    Observable<Response<JsonObject>> acceptTerms();

    // --- Set Firebase id --- //
    @POST("user/update-device-id")
    Observable<Response<JsonObject>> updateDeviceToken(@Body FirebaseTokenRequest requestBody);

    // --- Get news list--- //
    @GET("content/news")
    Observable<Response<NewsResponse>> getNewsList(@Query("page") int page,
                                                   @Query("limit") int perPageCount);

    // --- Get articles list--- //
    @GET("content/article")
    Observable<Response<ArticlesResponse>> getArticlesList();

    // --- Get notifications list--- //
    @GET("notification/")
    Observable<Response<NotificationResponse>> getNotifications();

    // --- Read All notifications--- //
    @PUT("notification/read-all")
    Observable<Response<JsonObject>> readAllNotifications();

    // --- Read single notifications--- //
    @PUT("notification/read")
    Observable<Response<JsonObject>> readNotifications(@Body JsonObject requestBody);

    // --- Get my quests--- //
    @GET("event/my/quest")
    Observable<Response<MyEventResponse>> getMyEventList();

    // --- Get my teams--- //
    @GET("team/my")
    Observable<Response<MyTeamResponse>> getMyTeamList(@Query("page") int page,
                                                       @Query("limit") int perPageCount);

    // --- Get team by id--- //
    @GET("team/{teamId}")
    Observable<Response<TeamResponse>> getTeamById(@Path("teamId") int teamId);

    // --- Register team--- //
    @POST("team/createandinvitemembers")
    Observable<Response<JsonObject>> createTeamForEvent(@Body CreateTeamRequest requestBody);

    // --- Invite memebers to team--- //
    @POST("team/invitememberstoteam")
    Observable<Response<JsonObject>> inviteMembersToTeam(@Body InviteMemberRequest requestBody);

    // --- Update team name--- //
    @PUT("team/update")
    Observable<Response<JsonObject>> updateTeam(@Body UpdateTeamRequest requestBody);

    // --- Set Team Leader--- //
    @PUT("team/setleader")
    Observable<Response<JsonObject>> setTeamLeader(@Body JsonObject requestBody);

    // --- Delete Team Member--- //
    @DELETE("team/members/delete/{memberId}")
    Observable<Response<JsonObject>> deleteMember(@Path("memberId") int memberId);

    // --- Send email invite friends --- //
    @POST("user/invite")
    Observable<Response<JsonObject>> inviteEmailFriends(@Body JsonObject requestBody);

    // --- Send facebook invite friends counter --- //
    @POST("user/facebook-invitation-counter")
    Observable<Response<JsonObject>> inviteFacebookFriends();

    // --- Get FAQ list--- //
    @GET("faq")
    Observable<Response<FaqResponse>> getFaqList();

    // --- Accept Invite id to team--- //
    @PUT("team/acceptinvite")
    Observable<Response<JsonObject>> acceptInviteWithCode(@Body JsonObject requestBody);

    // --- Start Game--- //
    @POST("game/start")
    Observable<Response<JsonObject>> startGame(@Body GameStartRequest requestBody);

    // --- Answer Game--- //
    @POST("game/answer")
    Observable<Response<JsonObject>> answerGame(@Body GameAnswerRequest requestBody);

    // --- Get Stripe User--- //
    @GET("payments/customer")
    Observable<Response<CustomerResponse>> getStripeCustomer();

    // --- Add payment card --- //
    @POST("payments/bank")
    Observable<Response<JsonObject>> addNewCard(@Body JsonObject requestBody);

    // --- Create charge --- //
    @PUT("payments/charges")
    Observable<Response<PaymentResponse>> createCharge(@Body PaymentRequest requestBody);

    // --- Delete card --- //
    @DELETE("payments/delete/card")
    Observable<Response<JsonObject>> deleteCard(@Query("token") String token);

    // --- Check coupon --- //
    @POST("payments/check_coupon")
    Observable<Response<CheckCouponResponse>> checkCoupon(@Body CheckCouponRequest requestBody);

    // --- Send new message --- //
    @POST("message")
    Observable<Response<JsonObject>> sendNewMessage(@Body JsonObject requestBody);

    // --- Get user diamond count --- //
    @GET("user/diamonds")
    Observable<Response<DiamondResponse>> getUserDiamonds();

    // --- Buy diamonds --- //
    @POST("user/buy-diamonds-stripe")
    Observable<Response<DiamondResponse>> buyDiamonds(@Body BuyDiamondRequest requestBody);

    // --- Add diamonds --- //
    @POST("user/buy-diamonds")
    Observable<Response<DiamondResponse>> addDiamonds(@Body AddDiamondRequest requestBody);

}
