/*
 * Drives the app's quest screens end to end under Robolectric. Each test signs a user in on a
 * freshly started GameServerStandIn, opens the quests tab from the splash screen, and then taps,
 * types and waits its way through games, hints, skips and the diamond shop. Results are checked
 * twice: on the screens, and in what the server reports back through RequestApiController calls or
 * what GameDb and NewQuest hold locally. The main field must be set by openQuests before any
 * screen helper runs, and game is only usable after play or enter has followed the game activity.
 * Screen helpers wait with Host.waitFor for views, rows and dialogs instead of assuming a frame
 * was drawn.
 */
package com.dalnolor.app.quests;

import static com.dalnolor.app.api.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnolor.app.R;
import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.StandIn;
import com.dalnolor.app.api.models.Participants;
import com.dalnolor.app.api.models.db.BlueDotZoneData;
import com.dalnolor.app.api.models.db.GameDb;
import com.dalnolor.app.api.models.quests.Game;
import com.dalnolor.app.api.models.quests.NewQuest;
import com.dalnolor.app.api.models.requests.GameAnswerRequest;
import com.dalnolor.app.api.models.responses.DiamondResponse;
import com.dalnolor.app.api.models.responses.GameResponse;
import com.dalnolor.app.api.models.responses.LeaderboardDetailResponse;
import com.dalnolor.app.api.models.responses.MyEventResponse;
import com.dalnolor.app.api.models.responses.QuestsResponse;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.events.event_pass.TeamPassDialogFragment;
import com.dalnolor.app.home.quests.MyEventListFragment;
import com.dalnolor.app.home.quests.diamonds.diamond_payment.DiamondPaymentFragment;
import com.dalnolor.app.home.quests.diamonds.diamond_shop.DiamondShopFragment;
import com.dalnolor.app.home.quests.games.GameActivity;
import com.dalnolor.app.home.quests.games.crossword.CrosswordFragment;
import com.dalnolor.app.home.quests.games.game.GameFragment;
import com.dalnolor.app.home.quests.quest.QuestsFragment;
import com.dalnolor.app.host.Host;
import com.dalnolor.standin.GameServerStandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import retrofit2.Response;

/**
 * The quests tab, its games and the diamond shop, from the start screen against the stand-in. Bob
 * leads a team in two events (its first quest done); Pat holds a pass of her own for the Harbour
 * Hunt only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestsTest {

    /** The crossword's cells row by row; "" is a blocked cell. */
    private static final String[] CROSSWORD = {"c", "a", "t", "", "", "o", "d", "o", "g"};

    /**
     * Started in setUp and stopped in tearDown, so every test begins from the server's seeded
     * state; only aPaidPackRaisesTheBalanceAndBuysTheHint turns payments on.
     */
    private GameServerStandIn server;
    /**
     * Set by openQuests; shown(), tapRow and text() read through it, so they fail with a null
     * pointer if called first.
     */
    private MainActivity main;
    /**
     * Null until enter follows a game; toTheShop sets it back to null after the game closes, which
     * switches text() back to main's views.
     */
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aUserInTwoEventsOpensTheQuestListAndStartsAGame() {
        StandIn.signIn("bob@quest.example", "secret2");
        openQuests();
        // Host.texts gathers every text under the list, and the message passed to assertTrue
        // prints it when a title is missing.
        String board = Host.texts(main.findViewById(R.id.rv_quests));
        assertTrue(board, board.contains("The Lighthouse") && board.contains("The Fish Market") && board.contains("The Old Ferry"));

        // Row 1 is Bob's second quest; its game is 103, as the attempt count below shows.
        play(1);
        assertEquals("The Fish Market", text(R.id.toolbar_game_title));
        start();

        assertTrue(Host.texts(game.getWindow().getDecorView()).contains("Which one is a snapper?"));
        // Starting the game alone already counts one attempt on the server and marks 103
        // discovered in the local GameDb.
        assertEquals(1, game(103).getAttempts());
        assertTrue(GameDb.getGameById(103).isDiscovered());
    }

    @Test
    public void aWrongAndThenARightAnswerReachTheStandIn() {
        StandIn.signIn("pat@quest.example", "secret5");
        openQuests();
        play(0);
        start();
        answer("boat");
        // After the wrong answer, the leaderboard records time for Pat but no completion, and the
        // local quest still points at game 101.
        dialog(gameFragment(), "Oh no!");
        assertEquals(90, pat().getTotalTime());
        assertEquals(0, pat().getCompleted());
        assertEquals(101, NewQuest.getQuestByIds(1).getCurrentGame());

        // The first fragment is kept so the wait below can tell when "Try again?" has replaced it
        // with a new, resumed game fragment.
        Fragment first = gameFragment();
        tap(dialog(first, "Try again?").findViewById(R.id.tv_game_answer_sure));
        Host.waitFor("the game again", () -> gameFragment() != first && gameFragment().isResumed());
        start();
        answer("Lighthouse");

        // After the right answer, the server's quest list and the local NewQuest both move on to
        // game 102, and 101 is completed.
        assertTrue(Host.texts(dialog(gameFragment(), "Congratulations!")).contains("On to the next game?"));
        assertEquals(102, quest(0).getCurrentGame());
        assertEquals(102, NewQuest.getQuestByIds(1).getCurrentGame());
        assertTrue(game(101).isCompleted());
    }

    @Test
    public void aHintIsBoughtWithDiamonds() {
        StandIn.signIn("pat@quest.example", "secret5");
        openQuests();
        // Pat starts with 20 diamonds; one hint at 2 leaves 20 - 2 = 18, which the shop label and
        // the server must both show.
        assertEquals("20", text(R.id.tv_quest_diamond_amount));
        play(0);
        start();
        tap(game.findViewById(R.id.cl_hint_view));
        tap(dialog(gameFragment(), "A hint costs 2 diamonds.").findViewById(R.id.tv_skip_hint_sure));

        Host.waitFor("the hint", () -> "It shines at night.".equals(text(R.id.tv_hint_message)));
        assertEquals("18", text(R.id.tv_shop_diamond_amount));
        assertEquals(18, diamonds());
        assertEquals("It shines at night.", GameDb.getHint(101).getHintMessage());
    }

    @Test
    public void aGameIsSkipped() {
        StandIn.signIn("pat@quest.example", "secret5");
        // Game 101 gets an answer through the API before any screen opens.
        answered(101);
        openQuests();
        play(0);
        start();
        // Tapping answer A brings up "Oh no!", and its skip button leads to the paid skip.
        tap(game.findViewById(R.id.root_ans_a));
        tap(dialog(gameFragment(), "Oh no!").findViewById(R.id.tv_game_answer_skip));
        tap(dialog(gameFragment(), "Skipping costs 3 diamonds.").findViewById(R.id.tv_skip_hint_sure));

        // Skipping costs 3, so 20 - 3 = 17; the skip also completes quest 0, so the dialog offers
        // the next quest instead of the next game.
        assertTrue(Host.texts(dialog(gameFragment(), "Congratulations!")).contains("Start the next quest?"));
        assertEquals("17", text(R.id.tv_shop_diamond_amount));
        assertEquals(17, diamonds());
        assertTrue(quest(0).isCompleted());
        assertTrue(NewQuest.getQuestByIds(1).isCompleted());
    }

    @Test
    public void aCrosswordIsSolved() {
        StandIn.signIn("pat@quest.example", "secret5");
        // With games 101 to 105 answered, the third quest row opens game 106, the crossword, and
        // inZoneOf records its zone before play.
        answered(101, 102, 103, 104, 105);
        openQuests();
        inZoneOf(106);
        play(2);
        start();
        fillCrossword(CROSSWORD);
        tap(game.findViewById(R.id.tv_crossword_accept));

        // The correct grid finishes the whole event, so the success dialog offers the results
        // rather than a next game.
        assertTrue(Host.texts(dialog(gameFragment(), "Congratulations!")).contains("You finished the event. See the results?"));
        assertTrue(game(106).isCompleted());
    }

    @Test
    public void finishingTheLastQuestShowsTheEventCompletedDialog() {
        StandIn.signIn("pat@quest.example", "secret5");
        answered(101, 102, 103, 104, 105);
        QuestsFragment quests = openQuests();
        inZoneOf(106);
        play(2);
        start();
        // Wrong letters in every open cell fail the crossword, so the skip path is taken.
        fillCrossword(new String[]{"x", "x", "x", "", "", "x", "x", "x", "x"});
        tap(game.findViewById(R.id.tv_crossword_accept));
        tap(dialog(gameFragment(), "Oh no!").findViewById(R.id.tv_game_answer_skip));
        // This skip costs 6, leaving Pat 20 - 6 = 14, as asserted below.
        tap(dialog(gameFragment(), "Skipping costs 6 diamonds.").findViewById(R.id.tv_skip_hint_sure));
        tap(dialog(gameFragment(), "You finished the event.").findViewById(R.id.tv_game_answer_sure));
        Host.waitFor("the game to close", game::isFinishing);
        // The game activity returns RESULT_EVENT_COMPLETED; Host.back delivers it to main, and the
        // quests fragment answers with the "conquered" dialog.
        assertEquals(GameActivity.RESULT_EVENT_COMPLETED, shadowOf(game).getResultCode());
        Host.back(game, main);

        dialog(quests, "Harbour Hunt conquered!");
        assertEquals(14, diamonds());
        // The server's list of Pat's events must now show the first event as completed.
        assertTrue(StandIn.<Response<MyEventResponse>>await(RequestApiController.get().getMyEventList()).body().mData.items.get(0).isCompleted());
    }

    @Test
    public void tooFewDiamondsForAHintOpenTheDiamondShopWhereAPackIsPaidWithAStoredCard() {
        // Bob arrives in the shop with one diamond and one stored card.
        toTheShop();
        assertEquals("1", text(R.id.tv_shop_diamond_amount));
        String packs = Host.texts(main.findViewById(R.id.rv_shop_price_tag));
        assertTrue(packs, packs.contains("5\nBuy for 10") && packs.contains("40\nBuy for 100"));

        tapRow(R.id.rv_shop_price_tag, 0);
        Host.waitFor("the payment screen", () -> shown() instanceof DiamondPaymentFragment);
        RecyclerView cards = main.findViewById(R.id.rv_card_list_diamonds);
        Host.waitFor("the stored card", () -> cards.getChildCount() == 1);
        String screen = Host.texts(shown().getView());
        assertTrue(screen, screen.contains("5 diamonds\n$10 ") && screen.contains("Visa Ending In 4242"));
        // No card has been picked yet, so tapping buy must not open the confirm dialog; the next
        // line checks that it is absent.
        tap(main.findViewById(R.id.rl_buy_diamonds_btn));
        assertEquals(null, shown().getChildFragmentManager().findFragmentByTag(TeamPassDialogFragment.class.getName()));

        // Picking the card row and tapping buy opens the TeamPassDialogFragment confirm, and its
        // buy button closes it.
        tap(main.findViewById(R.id.cl_row));
        tap(main.findViewById(R.id.rl_buy_diamonds_btn));
        View confirm = confirmDialog();
        assertTrue(Host.texts(confirm).contains("Buy 5 diamonds for $10?"));
        tap(confirm.findViewById(R.id.rl_dialog_buy_btn));
        assertFalse(confirm.isAttachedToWindow());
    }

    @Test
    public void anUnpaidPackLeavesTheBalance() {
        toTheShop();
        buyFirstPack();

        Host.waitFor("the message", () -> Host.texts(main.getWindow().getDecorView()).contains("Your card was declined"));
        assertTrue(shown() instanceof DiamondPaymentFragment);
        assertEquals(1, diamonds());
        // The balance stays 1 on the server and in the stored preference; the -1 default makes a
        // missing key fail the assertion instead of passing.
        assertEquals(1, main.getSharedPreferences(main.getString(R.string.preference_file), 0).getInt(main.getString(R.string.shared_pref_diamonds), -1));
    }

    @Test
    public void aPaidPackRaisesTheBalanceAndBuysTheHint() {
        toTheShop();
        server.setPaymentsAccepted(true);
        buyFirstPack();

        tap(dialog(shown(), "Thank you for your purchase").findViewById(R.id.tv_button));
        Host.waitFor("the quests", () -> shown() instanceof QuestsFragment && shown().isResumed());
        // One pack adds 5 to the single diamond: 1 + 5 = 6.
        assertEquals("6", text(R.id.tv_quest_diamond_amount));
        assertEquals(6, diamonds());

        // enter() follows the game straight after the row tap, without answering the start dialog
        // that play() handles.
        tapRow(R.id.rv_quests, 1);
        enter();
        start();
        tap(game.findViewById(R.id.cl_hint_view));
        tap(dialog(gameFragment(), "A hint costs 2 diamonds.").findViewById(R.id.tv_skip_hint_sure));
        Host.waitFor("the hint", () -> "It is pink.".equals(text(R.id.tv_hint_message)));
        // The hint costs 2, so 6 - 2 = 4.
        assertEquals(4, diamonds());
    }

    /** Bob, down to one diamond and with a stored card, asks for a hint and is sent to the shop. */
    private void toTheShop() {
        StandIn.signIn("bob@quest.example", "secret2");
        // Hints for games 101 and 102 are bought through the API first, so the in-game hint below
        // is refused with "You need more diamonds."
        await(RequestApiController.get().getHintForGame(101));
        await(RequestApiController.get().getHintForGame(102));
        // The card is stored through the API, so the payment screen later lists exactly one card
        // row.
        JsonObject card = new JsonObject();
        card.addProperty("number", "4242424242424242");
        card.addProperty("exp_month", 12);
        card.addProperty("exp_year", 2099);
        card.addProperty("cvc", "123");
        await(RequestApiController.get().addNewCard(card));
        openQuests();
        play(1);
        start();
        tap(game.findViewById(R.id.cl_hint_view));
        tap(dialog(gameFragment(), "A hint costs 2 diamonds.").findViewById(R.id.tv_skip_hint_sure));
        tap(dialog(gameFragment(), "You need more diamonds.").findViewById(R.id.tv_button));

        // The dialog's button finishes the game activity; Host.back returns to main, and clearing
        // game makes text() read main's shop label.
        assertTrue(game.isFinishing());
        Host.back(game, main);
        game = null;
        Host.waitFor("the diamond shop", () -> shown() instanceof DiamondShopFragment);
    }

    /** Picks the first pack and the stored card, and confirms the purchase. */
    private void buyFirstPack() {
        tapRow(R.id.rv_shop_price_tag, 0);
        Host.waitFor("the payment screen", () -> shown() instanceof DiamondPaymentFragment);
        // The card list is looked up again inside the wait, and cl_row is tapped only once its
        // single row exists.
        Host.waitFor("the stored card", () -> ((RecyclerView) main.findViewById(R.id.rv_card_list_diamonds)).getChildCount() == 1);
        tap(main.findViewById(R.id.cl_row));
        tap(main.findViewById(R.id.rl_buy_diamonds_btn));
        tap(confirmDialog().findViewById(R.id.rl_dialog_buy_btn));
    }

    /**
     * The confirm dialog is found by its class name as tag in the shown fragment's child manager;
     * it is looked up again after the wait, which only returns once its view is attached.
     */
    private View confirmDialog() {
        String tag = TeamPassDialogFragment.class.getName();
        Host.waitFor("the confirm dialog", () -> {
            Fragment dialog = shown().getChildFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null && dialog.getView().isAttachedToWindow();
        });
        return shown().getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private void tapRow(int list, int row) {
        RecyclerView rows = main.findViewById(list);
        // Waiting until no adapter updates are pending makes sure the child at the index is bound
        // to the current data before it is tapped.
        Host.waitFor("the rows", () -> rows.getChildCount() > row && !rows.hasPendingAdapterUpdates());
        tap(rows.getChildAt(row));
    }

    /** Games the user's side answered before, through the API. */
    private static void answered(int... games) {
        for (int id : games) {
            // Each answer waits for the server's reply before the next one is sent, so the answers
            // arrive in the order given.
            await(RequestApiController.get().answerGame(new GameAnswerRequest(id, 1, 10, 0)));
        }
    }

    /** The user stands in the game's zone, as the location engine keeps it. */
    private static void inZoneOf(int gameId) {
        // The zone is saved to the local database with id "zone-" plus the game id, for example
        // "zone-106".
        BlueDotZoneData zone = new BlueDotZoneData();
        zone.setType(1);
        zone.setElementId(gameId);
        zone.setBlueDotZoneId("zone-" + gameId);
        zone.save();
    }

    /** Starts the app and taps the quests tab; with more than one event, picks the first. */
    private QuestsFragment openQuests() {
        // Frames come only as the clock goes on (Host runs it), so animations take their time.
        ShadowChoreographer.setPaused(true);
        // Host.launch returns the activity the splash screen leads to, which is cast to
        // MainActivity.
        main = (MainActivity) Host.launch(SplashActivity.class);
        tap(main.findViewById(R.id.action_home_quests));
        Host.waitFor("my events or the quests", () -> shown() instanceof MyEventListFragment || shown() instanceof QuestsFragment);
        // Bob is in two events and first gets his event list; Pat goes straight to the quests.
        if (shown() instanceof MyEventListFragment) {
            RecyclerView events = main.findViewById(R.id.rv_my_event);
            Host.waitFor("my events", () -> events.getChildCount() > 0 && !events.hasPendingAdapterUpdates());
            tap(events.getChildAt(0));
            Host.waitFor("the quests", () -> shown() instanceof QuestsFragment);
        }
        RecyclerView quests = main.findViewById(R.id.rv_quests);
        // Both users are expected to have three quest rows, and the diamond label must be filled
        // before tests read it.
        Host.waitFor("the quest rows", () -> quests.getChildCount() == 3 && !quests.hasPendingAdapterUpdates() && !text(R.id.tv_quest_diamond_amount).isEmpty());
        return (QuestsFragment) shown();
    }

    /** Taps a quest row, says yes to starting it and waits for its game. */
    private void play(int row) {
        // The fragment is taken before the tap because the start dialog is one of its child
        // fragments.
        QuestsFragment quests = (QuestsFragment) shown();
        tap(((RecyclerView) main.findViewById(R.id.rv_quests)).getChildAt(row));
        tap(dialog(quests, "Start the quest").findViewById(R.id.tv_quest_dialog_yes));
        enter();
    }

    /** Follows into the game the quests screen started and waits for it. */
    private void enter() {
        // Host.follow returns the activity that main started, here the game.
        game = (GameActivity) Host.follow(main);
        Host.waitFor("the game", () -> gameFragment() != null && gameFragment().isResumed());
    }

    /** Taps start and waits out the pictures and the countdown of a picture game. */
    private void start() {
        // The fragment type decides both which start button is tapped and which isStarted is
        // polled.
        boolean crossword = gameFragment() instanceof CrosswordFragment;
        tap(game.findViewById(crossword ? R.id.btn_crossword_start : R.id.btn_quiz_start));
        // Frames are paused, so the clock is moved on by 4000 ms to get past the pictures and the
        // countdown.
        Host.settle(4000);
        Host.waitFor("the game to start", () -> crossword ? ((CrosswordFragment) gameFragment()).isStarted()
                : ((GameFragment) gameFragment()).isStarted());
    }

    private void answer(String text) {
        ((EditText) game.findViewById(R.id.et_your_answer)).setText(text);
        tap(game.findViewById(R.id.iv_quiz_et_accept));
    }

    /** Types a letter into each open cell of the crossword. */
    private void fillCrossword(String[] letters) {
        RecyclerView cells = game.findViewById(R.id.rv_crossword);
        // Both grids used here have nine cells, so the list must bind all of them before any cell
        // is typed into.
        Host.waitFor("the crossword", () -> cells.getChildCount() == letters.length);
        for (int i = 0; i < letters.length; i++) {
            // Empty entries are skipped, so a blocked cell's view is never searched for et_word.
            if (!letters[i].isEmpty()) {
                ((EditText) cells.getChildAt(i).findViewById(R.id.et_word)).setText(letters[i]);
            }
        }
    }

    /**
     * The fragment currently in main's content container, or null before one has been added.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /**
     * The fragment in the game activity's quiz container; game must already be set.
     */
    private Fragment gameFragment() {
        return game.getSupportFragmentManager().findFragmentById(R.id.fl_quiz_content);
    }

    private String text(int id) {
        // Reads from the game activity while one is followed, and from main otherwise.
        return ((TextView) (game != null ? game : main).findViewById(id)).getText().toString();
    }

    /** Waits for the dialog the fragment shows with the text, and returns its view. */
    private static View dialog(Fragment parent, String text) {
        Host.waitFor("a dialog saying " + text, () -> {
            // All these dialogs share the tag "dialog", so the wait also checks the text; an
            // earlier dialog with other text keeps it waiting.
            Fragment dialog = parent.getChildFragmentManager().findFragmentByTag("dialog");
            return dialog != null && dialog.getView() != null && dialog.getView().isAttachedToWindow()
                    && Host.texts(dialog.getView()).contains(text);
        });
        return parent.getChildFragmentManager().findFragmentByTag("dialog").getView();
    }

    /** Taps the view once it is on the screen. */
    private static void tap(View view) {
        // performClick runs only once the view is attached and visible, and settle(100) then lets
        // the click's posted work run.
        Host.waitFor("a view on the screen", () -> view.isAttachedToWindow() && view.isShown());
        view.performClick();
        Host.settle(100);
    }

    private static Game game(int id) {
        // Fetched fresh from the server on each call, so it reflects the latest answers.
        return StandIn.<Response<GameResponse>>await(RequestApiController.get().getGameForId(id)).body().getGame();
    }

    private static NewQuest quest(int index) {
        // The quest at the index in event 1's quest list, as the server currently has it.
        return StandIn.<Response<QuestsResponse>>await(RequestApiController.get().getQuestsList(1)).body().data.quests.get(index);
    }

    private static int diamonds() {
        // The balance read from the server, not from the screen or the preferences.
        return StandIn.<Response<DiamondResponse>>await(RequestApiController.get().getUserDiamonds()).body().getData().getDiamonds();
    }

    private static Participants pat() {
        // Searches event 1's overall leaderboard for the row named "Pat Player"; if none is found,
        // the AssertionError below fails the test.
        for (Participants row : StandIn.<Response<LeaderboardDetailResponse>>await(RequestApiController.get().getLeaderbordsOverall(1)).body().getMData().getTeamList()) {
            if ("Pat Player".equals(row.getName())) {
                return row;
            }
        }
        throw new AssertionError("Pat is not on the board");
    }
}
