/*
 * Routes every call of the ApiCalls interface to one of eleven domain controllers and returns that
 * controller's Observable of a Retrofit Response as it is. Callers reach it through the static
 * init and get pair: init must run first, and get then hands back the one shared instance, which
 * holds one controller of each kind. Methods are grouped by area (user, event, content, payments,
 * news, teams, deals, quests, game, leaderboard, notification), and each forwards its arguments
 * unchanged without subscribing. Threading, error handling and when a request runs are left to the
 * controller and the caller.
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
import com.dalnolor.app.controllers.ContentController;
import com.dalnolor.app.controllers.DealsController;
import com.dalnolor.app.controllers.EventController;
import com.dalnolor.app.controllers.GameController;
import com.dalnolor.app.controllers.LeaderboardController;
import com.dalnolor.app.controllers.NewsController;
import com.dalnolor.app.controllers.NotificationController;
import com.dalnolor.app.controllers.PaymentController;
import com.dalnolor.app.controllers.QuestsController;
import com.dalnolor.app.controllers.TeamController;
import com.dalnolor.app.controllers.UserController;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;

public class RequestApiController implements ApiCalls {

    /**
     * Null until init has run, so a call to get before init returns null.
     */
    private static RequestApiController instance;

    /**
     * Each controller is created by a field initializer once per instance, so every call through
     * the same instance shares these eleven objects, and a new instance brings a fresh set.
     */
    private UserController userController = new UserController();
    private EventController eventController = new EventController();
    private ContentController contentController = new ContentController();
    private PaymentController paymentController = new PaymentController();
    private NewsController newsController = new NewsController();
    private TeamController teamController = new TeamController();
    private DealsController dealsController = new DealsController();
    private QuestsController questsController = new QuestsController();
    private GameController gameController = new GameController();
    private LeaderboardController leaderboardController = new LeaderboardController();
    private NotificationController notificationController = new NotificationController();


    /**
     * Private so that instances come only from init.
     */
    private RequestApiController() {
    }

    /**
     * Calling init again replaces the shared instance and its controllers, while references
     * already taken from get keep the old ones.
     */
    public static void init() {
        instance = new RequestApiController();
    }

    /**
     * Creates nothing itself: it returns whatever init stored last, or null if init was never
     * called.
     */
    public static RequestApiController get() {
        return instance;
    }

    //USER

    @Override
    public Observable<Response<LoginResponse>> getProfile() {
        // The profile comes back as a LoginResponse, the same type as login, register, update and
        // social authorization, so callers can handle all five results alike.
        return userController.tryToGetProfile();
    }

    @Override
    public Observable<Response<LoginResponse>> loginUser(@Body LoginRequest loginRequest) {
        return userController.tryToLoginUser(loginRequest);
    }

    @Override
    public Observable<Response<LoginResponse>> registerUser(@Body RegisterUser createUser) {
        // Registration takes a RegisterUser, and updateUser below reuses that same model for
        // profile changes.
        return userController.tryToRegisterUser(createUser);
    }

    @Override
    public Observable<Response<LoginResponse>> updateUser(@Body RegisterUser user) {
        return userController.tryToUpdateUser(user);
    }

    /**
     * Several user calls take a raw JsonObject instead of a request model, so the body holds
     * whatever fields the caller put in; nothing is checked here.
     */
    @Override
    public Observable<Response<JsonObject>> resetPassword(@Body JsonObject object) {
        return userController.tryToResetPassword(object);
    }

    @Override
    public Observable<Response<JsonObject>>  updateUserPassword(@Body JsonObject user) {
        return userController.tryToUpdatePassword(user);
    }

    @Override
    public Observable<Response<JsonObject>> updateUserEmail(@Body JsonObject email) {
        return userController.tryToUpdateEmail(email);
    }

    @Override
    public Observable<Response<LoginResponse>>  authorizeSocialUser(@Body JsonObject object) {
        return userController.tryToAuthorizeSocialUser(object);
    }

    @Override
    public Observable<Response<JsonObject>> logoutUser() {
        // Only this call is forwarded here: it does not touch the locally stored token, user or
        // tables, which UserSession.logout clears.
        return userController.tryToLogoutUser();
    }

    @Override
    public Observable<Response<JsonObject>> acceptTerms() {
        return userController.tryToAcceptTerms();
    }

    @Override
    public Observable<Response<JsonObject>> inviteEmailFriends(JsonObject object) {
        return userController.tryToInviteEmailFriends(object);
    }

    @Override
    public Observable<Response<JsonObject>> inviteFacebookFriends() {
        return userController.tryToInviteFacebookFriends();
    }

    @Override
    public Observable<Response<JsonObject>> updateDeviceToken(FirebaseTokenRequest firebaseTokenRequest) {
        return userController.tryToUpdateDeviceToken(firebaseTokenRequest);
    }

    @Override
    public Observable<Response<DiamondResponse>> getUserDiamonds() {
        // The three diamond calls all answer with a DiamondResponse, while adding and buying take
        // different request models.
        return userController.tryToGetUserDiamonds();
    }

    @Override
    public Observable<Response<DiamondResponse>> addDiamonds(AddDiamondRequest addDiamondRequest) {
        return userController.tryToAddDiamonds(addDiamondRequest);
    }

    @Override
    public Observable<Response<DiamondResponse>> buyDiamonds(BuyDiamondRequest buyDiamondRequest) {
        return userController.tryToBuyDiamonds(buyDiamondRequest);
    }

    //EVENT

    @Override
    public Observable<Response<EventsResponse>> getEventsList(int page, int perPage, String sortBy, String sortType) {
        // Page, page size and sort strings pass straight through, with no range check on page or
        // perPage and no check of the sortBy and sortType values.
        return eventController.tryToGetEvents(page, perPage, sortBy, sortType);
    }

    @Override
    public Observable<Response<EventResponse>> getSingleEvent(int eventId) {
        return eventController.tryToGetEvent(eventId);
    }

    @Override
    public Observable<Response<MyEventResponse>> getMyEventList() {
        return eventController.tryToGetMyEventList();
    }

    //CONTENT

    @Override
    public Observable<Response<ArticlesResponse>> getArticlesList() {
        return contentController.tryToGetArticles();
    }

    @Override
    public Observable<Response<FaqResponse>> getFaqList() {
        return contentController.tryToGetFaqs();
    }

    @Override
    public Observable<Response<JsonObject>>  sendNewMessage(JsonObject object) {
        // Sending a message sits with the content calls and, like other free-form bodies here,
        // travels as a raw JsonObject.
        return contentController.tryToSendMessage(object);
    }

    //PAYMENTS

    @Override
    public Observable<Response<JsonObject>> addNewCard(JsonObject card) {
        // Card details go out as a raw JsonObject rather than a typed model.
        return paymentController.tryToAddCard(card);
    }

    @Override
    public Observable<Response<CustomerResponse>> getStripeCustomer() {
        return paymentController.getStripeCustomer();
    }

    @Override
    public Observable<Response<JsonObject>>  deleteCard(String cardId) {
        return paymentController.deleteCard(cardId);
    }

    @Override
    public Observable<Response<PaymentResponse>> createCharge(PaymentRequest paymentRequest) {
        // The charge and the coupon check carry typed request models and answer with
        // PaymentResponse and CheckCouponResponse, unlike the card calls above, which answer with
        // raw JsonObject.
        return paymentController.createCharge(paymentRequest);
    }

    @Override
    public Observable<Response<CheckCouponResponse>> checkCoupon(CheckCouponRequest couponRequest) {
        return paymentController.checkCoupon(couponRequest);
    }

    //NEWS

    @Override
    public Observable<Response<NewsResponse>> getNewsList(int page, int perPage) {
        // News uses the same page and perPage pair as the event list, without sort options.
        return newsController.tryToGetNews(page, perPage);
    }

    //TEAMS

    @Override
    public Observable<Response<TeamResponse>> getTeamById(int teamId) {
        return teamController.tryGetTeamById(teamId);
    }

    @Override
    public Observable<Response<JsonObject>>  updateTeam(UpdateTeamRequest updateTeamRequest) {
        // Controller method names differ between team calls (updateTeam against tryToCreateTeam,
        // for example), so look up both names when tracing a team request.
        return teamController.updateTeam(updateTeamRequest);
    }

    @Override
    public Observable<Response<JsonObject>>   createTeamForEvent(CreateTeamRequest createTeamRequest) {
        return teamController.tryToCreateTeam(createTeamRequest);
    }

    @Override
    public Observable<Response<JsonObject>>  inviteMembersToTeam(InviteMemberRequest inviteMemberRequest) {
        return teamController.tryToInviteMembers(inviteMemberRequest);
    }

    @Override
    public Observable<Response<JsonObject>>  deleteMember(int memberId) {
        // Only the member id is passed; no team id goes with it.
        return teamController.tryToDeleteMember(memberId);
    }

    @Override
    public Observable<Response<JsonObject>>  setTeamLeader(JsonObject member) {
        // The new leader is described by whatever fields the JsonObject holds.
        return teamController.tryToSetLeader(member);
    }

    @Override
    public Observable<Response<MyTeamResponse>> getMyTeamList(int page, int perPage) {
        return teamController.getMyTeamList(page, perPage);
    }

    @Override
    public Observable<Response<JsonObject>> acceptInviteWithCode(JsonObject accept) {
        // The invite acceptance also takes its data as a raw JsonObject.
        return teamController.acceptInviteWithCode(accept);
    }

    //DEALS

    @Override
    public Observable<Response<DealsResponse>> getDealsToEvent(int eventId) {
        // Deals for an event come back as a DealsResponse, the same type the saved deals list
        // returns below.
        return dealsController.getDealsToEvent(eventId);
    }

    @Override
    public Observable<Response<JsonObject>> useDeal(JsonObject useDeal) {
        return dealsController.tryToUseDeal(useDeal);
    }

    @Override
    public Observable<Response<DealsResponse>> getSavedDeals() {
        return dealsController.getSavedDeals();
    }

    @Override
    public Observable<Response<JsonObject>> saveDeals(JsonObject save) {
        return dealsController.saveDeals(save);
    }

    //QUESTS

    @Override
    public Observable<Response<QuestsResponse>> getQuestsList(int eventId) {
        // Quests are fetched per event id.
        return questsController.tryToGetQuestsList(eventId);
    }

    //GAME

    @Override
    public Observable<Response<JsonObject>> answerGame(GameAnswerRequest answer) {
        return gameController.tryToAnswerGame(answer);
    }

    /**
     * Starting and answering a game both reply with a raw JsonObject, while the game and hint
     * lookups below return typed responses keyed by the game id.
     */
    @Override
    public Observable<Response<JsonObject>> startGame(GameStartRequest start) {
        return gameController.tryToStartGame(start);
    }

    @Override
    public Observable<Response<GameResponse>> getGameForId(int gameId) {
        return gameController.tryToGetGame(gameId);
    }

    @Override
    public Observable<Response<HintResponse>> getHintForGame(int gameId) {
        return gameController.tryToGetHint(gameId);
    }

    //LEADERBOARD

    @Override
    public Observable<Response<LeaderboardEventResponse>> getLeaderboardEvent(String eventId) {
        // The event leaderboard takes the event id as a String, while the other leaderboard calls
        // take an int event or quest id.
        return leaderboardController.tryToGetLeaderboard(eventId);
    }

    @Override
    public Observable<Response<LeaderboardQuestResponse>> getLeaderbordsQuest(int eventId) {
        return leaderboardController.tryToGetLeaderbordsQuest(eventId);
    }

    /**
     * The quick quest and overall leaderboards both return a LeaderboardDetailResponse, the first
     * keyed by a quest id and the second by an event id.
     */
    @Override
    public Observable<Response<LeaderboardDetailResponse>> getLeaderbordsQuickQuest(int questId) {
        return leaderboardController.tryToGetLeaderbordsQuickQuest(questId);
    }

    @Override
    public Observable<Response<LeaderboardDetailResponse>> getLeaderbordsOverall(int eventId) {
        return leaderboardController.tryToGetLeaderbordsOverall(eventId);
    }

    //NOTIFICATION

    @Override
    public Observable<Response<NotificationResponse>> getNotifications() {
        return notificationController.tryToGetNotification();
    }

    @Override
    public Observable<Response<JsonObject>>  readNotifications(JsonObject object) {
        // Marking as read goes to controller methods named tryToGetReadNotification and
        // tryToGetReadAllNotification; the single form takes a raw JsonObject body and the all
        // form takes none.
        return notificationController.tryToGetReadNotification(object);
    }

    @Override
    public Observable<Response<JsonObject>>  readAllNotifications() {
        return notificationController.tryToGetReadAllNotification();
    }
}
