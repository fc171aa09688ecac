/*
 * End-to-end Robolectric tests of the leaderboard, news, deals and notification screens, run
 * against a GameServerStandIn that is started fresh for each test and stopped afterwards. setUp
 * must start the server and store the team leader's session before launching, because the splash
 * chain picks its next activity from that session. Tests tap views with performClick and let the
 * main looper run through Host.settle, or poll with Host.waitFor wherever a server answer or a
 * local store must change first. Every screen lookup goes through the main activity's window and
 * its currently visible fragment.
 */
package com.dalnolor.app.home;

import static com.dalnolor.app.api.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnolor.app.R;
import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.StandIn;
import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.api.models.db.NotificationDb;
import com.dalnolor.app.api.models.responses.DealsResponse;
import com.dalnolor.app.api.models.responses.NotificationResponse;
import com.dalnolor.app.home.deals.DealsFragment;
import com.dalnolor.app.home.leaderboard.LeaderboardOuterFragment;
import com.dalnolor.app.home.leaderboard.details.LeaderboardDetailFragment;
import com.dalnolor.app.home.news.NewsWebViewFragment;
import com.dalnolor.app.home.notification.NotificationFragment;
import com.dalnolor.app.host.Host;
import com.dalnolor.app.service.FttLocationManager;
import com.dalnolor.standin.GameServerStandIn;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import retrofit2.Response;

/** The leaderboard, news, deals and notifications, reached from the start as Bob (team leader). */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardNewsDealsNotificationsTest {

    private GameServerStandIn server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn("bob@quest.example", "secret2");
        // The cast holds only because a session already exists; Host.launch returns the last
        // activity the splash chain started.
        main = (MainActivity) Host.launch(SplashActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String screen() {
        return Host.texts(main.getWindow().getDecorView());
    }

    /**
     * performClick only queues work on the main looper; the 300 ms settle runs the fragment
     * transactions, animations and timers it starts, so the next lookup sees the new screen.
     */
    private void tap(View view) {
        view.performClick();
        Host.settle(300);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, so
     * callers settle or scroll first; otherwise this throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment shown() {
        return main.getCurrentlyVisibleFragment();
    }

    @Test
    public void leaderboardShowsEventsAndTheRankingsTheServerComputes() {
        tap(main.findViewById(R.id.action_home_leaderboard));
        // Events arrive from the server asynchronously, so the wait polls the screen text rather
        // than a fixed delay.
        Host.waitFor("the running events", () -> screen().contains("Harbour Hunt"));
        LeaderboardOuterFragment outer = (LeaderboardOuterFragment) shown();
        TabLayout tabs = main.findViewById(R.id.tl_leaderboard_tabs);
        // The tab strip's first child holds the tab views; child 1 is the second tab, whose list
        // is then taken from child fragment 1.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        RecyclerView past = outer.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_leaderboard);
        Host.waitFor("the ended events", () -> screen().contains("Riverside Mystery"));

        tap(row(past, 0).findViewById(R.id.tv_leaderboard_event_quest));
        // The quests list sits inside the first row and exists only after the tap above expands
        // it.
        RecyclerView quests = row(past, 0).findViewById(R.id.rv_board_quest);
        Host.waitFor("the event's quests", () -> quests.getAdapter().getItemCount() == 1);
        // An extra settle lets the expanded list lay out its row before row(quests, 0) looks it
        // up.
        Host.settle(300);
        tap(row(quests, 0));
        Host.waitFor("the quickest teams", () -> screen().contains("Carol Cole"));
        String quickest = screen();
        // The expected text puts the 25 s team first and the 40 s team second, ranked by total
        // time.
        assertTrue(quickest, quickest.contains("The Boathouse\nQuickest teams\nTotal time\n01.\nCarol Cole\n25 s\n02.\nBob Baker\n40 s\n"));

        main.onBackPressed();
        Host.settle(500);
        // With the choreographer paused, frames are drawn only as Host's steps move the clock on.
        ShadowChoreographer.setPaused(true);
        // The list is looked up again after going back rather than reusing past.
        RecyclerView events = outer.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_leaderboard);
        // No settle follows this click; the waitFor below runs the looper until the detail
        // fragment shows the ranking.
        row(events, 0).findViewById(R.id.tv_leaderboard_event_show_more).performClick();
        Host.waitFor("the overall ranking", () -> shown() instanceof LeaderboardDetailFragment && screen().contains("Bob Baker"));
        String overall = screen();
        assertTrue(overall, overall.contains("Riverside Mystery\nTop ten overall\nScore / time\n01.\nCarol Cole\n1 of 1\n02.\nBob Baker\n1 of 1\n"));
        RecyclerView board = main.findViewById(R.id.rv_leaderboard_details);
        // Checks the text colour of the second-ranked team's name in the detail list.
        assertEquals(ContextCompat.getColor(main, R.color.white_two), ((TextView) row(board, 1).findViewById(R.id.tv_board_team_name)).getCurrentTextColor());
    }

    @Test
    public void newsPagesAndOpensTheWebViewAndSharesAnItem() {
        tap(main.findViewById(R.id.action_home_news));
        RecyclerView list = main.findViewById(R.id.rv_news_list);
        // The first page holds five items; scrolling to position 4, the last, makes the list load
        // the next page, which brings the count to six.
        Host.waitFor("the first page", () -> list.getAdapter().getItemCount() == 5);
        assertTrue(screen(), screen().contains("Harbour Hunt is on"));
        list.scrollToPosition(4);
        Host.waitFor("the second page", () -> list.getAdapter().getItemCount() == 6);
        // Scrolling to the new last item lays it out, so row(list, 5) finds its view.
        list.scrollToPosition(5);
        Host.settle(300);
        assertTrue(screen(), screen().contains("Welcome to the hunt\n"));

        tap(row(list, 5).findViewById(R.id.fl_news_share));
        AtomicReference<Intent> chooser = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so updateAndGet keeps the first
        // non-null one; polling alone would lose it on the next check.
        Host.waitFor("the share chooser", () -> chooser.updateAndGet(i -> i != null ? i : shadowOf(main).getNextStartedActivity()) != null);
        // The started activity is a chooser; the real ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent share = chooser.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Find clues, solve riddles, win badges.", share.getStringExtra(Intent.EXTRA_TEXT).trim());
        // The image is shared as a content URI under the app's FileProvider authority, which
        // resolves because Host.launch clears FileProvider's path cache and starts the providers.
        assertEquals("com.dalnolor.app.sharefileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        tap(main.findViewById(R.id.toolbar_news_list_facebook));
        Host.waitFor("the web view", () -> shown() instanceof NewsWebViewFragment);
        WebView web = main.findViewById(R.id.wv_news_socialmedia);
        // The shadow records the URL the web view was asked to load, so no page is fetched.
        assertEquals("https://www.facebook.com/000000000000000", shadowOf(web).getLastLoadedUrl());
        assertTrue(screen(), screen().startsWith("Facebook\n"));
    }

    @Test
    public void dealsOfAnEventAreFoundShownAndUsed() {
        tap(main.findViewById(R.id.action_home_quests));
        RecyclerView myEvents = main.findViewById(R.id.rv_my_event);
        // Two events for this account, the first of which is opened so its deals get stored.
        Host.waitFor("Bob's events", () -> myEvents.getAdapter().getItemCount() == 2);
        tap(row(myEvents, 0));
        // Waits on the local Deal store, which fills once the opened event's deals arrive.
        Host.waitFor("the event's deals", () -> Deal.getDealsForEventWithId(1).size() == 2);

        // On the events screen, the location engine reports that Bob walked into deal 1's fence;
        // the new deal event then counts it on the badge.
        AtomicReference<FttLocationManager> service = new AtomicReference<>();
        // The connection is delivered through the main looper, so the waitFor below polls until
        // the binder has been handed over.
        main.bindService(new Intent(main, FttLocationManager.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service.set(((FttLocationManager.FttLocationServiceBinder) binder).getService());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        Host.waitFor("the location service", () -> service.get() != null);
        tap(main.findViewById(R.id.action_home_events));
        Host.settle(300);
        // elementId "1" ties the check-in to deal 1, whose id is asserted on the server's saved
        // deals at the end.
        Map<String, String> fence = new HashMap<>();
        fence.put("elementId", "1");
        fence.put("expirationDate", "0");
        fence.put("type", "2");
        // Only the field map and the false flag are passed; the other three arguments are null.
        service.get().onCheckIntoFence(null, null, null, fence, false);
        // Waits until the stored deal is marked as kept on the server before the badge is checked.
        Host.waitFor("the deal kept on the server", () -> Deal.getAllDiscoveredDeals().get(0).isInApi());
        Host.waitFor("the deal badge", () -> "1".equals(((TextView) main.findViewById(R.id.tv_deal)).getText().toString()));
        tap(main.findViewById(R.id.iv_deal));
        RecyclerView deals = main.findViewById(R.id.rv_deals_list);
        Host.waitFor("the found deal", () -> deals.getAdapter() != null && deals.getAdapter().getItemCount() == 1);
        Host.settle(300);
        assertTrue(screen(), screen().contains("Sponsored by Quay Cafe\nFree coffee\nValid for 1 d 23 h"));

        tap(row(deals, 0).findViewById(R.id.tv_activate_deal_btn));
        // The confirmation dialog is DealsFragment's only child fragment, at index 0.
        DialogFragment dialog = (DialogFragment) ((DealsFragment) shown()).getChildFragmentManager().getFragments().get(0);
        tap(dialog.getDialog().findViewById(R.id.rl_btn_deal_yes));
        // Counts stored deals that are found and not expired; it reaches 0 once the used deal
        // counts as expired.
        Host.waitFor("the used deal", () -> Deal.getAllDiscoveredUnExpiredDeals() == 0);
        // The longer settle gives the list time to rebind the row before its button text is read.
        Host.settle(600);
        assertEquals(main.getString(R.string.expired), ((TextView) row(deals, 0).findViewById(R.id.tv_activate_deal_btn)).getText().toString());
        tap(row(deals, 0).findViewById(R.id.tv_activate_deal_btn));
        // A second tap on the expired deal's button opens no dialog, so DealsFragment has no child
        // fragments.
        assertTrue(((DealsFragment) shown()).getChildFragmentManager().getFragments().isEmpty());
        // Reads the saved deals back from the server, so the expired state is checked there and
        // not only locally.
        Deal kept = StandIn.<Response<DealsResponse>>await(RequestApiController.get().getSavedDeals()).body().getData().getMDeals().get(0);
        assertEquals(1, kept.getMId());
        assertTrue(kept.isExpired());
    }

    private int unreadOnServer() {
        // Fetched afresh on each call, so waitFor sees the server's list shrink as notifications
        // are marked read.
        return StandIn.<Response<NotificationResponse>>await(RequestApiController.get().getNotifications()).body().getData().getNotificationDbs().size();
    }

    @Test
    public void notificationsAreListedThenOneAndThenAllAreRead() {
        // Three notifications reach the local store after launch; waiting first keeps the list
        // from opening half filled.
        Host.waitFor("the stored notifications", () -> NotificationDb.getAll().size() == 3);
        tap(main.findViewById(R.id.iv_notification));
        RecyclerView list = main.findViewById(R.id.rv_notification);
        Host.settle(300);
        assertTrue(screen(), screen().contains("Your team\n"));
        assertTrue(screen(), screen().contains("New deal\n"));
        assertTrue(screen(), screen().contains("Harbour Hunt has started\n"));

        // The newest, Bob's team, opens the team; back on the list it reads as read.
        tap(row(list, 0));
        Host.waitFor("the team", () -> screen().contains("Harbour Pirates"));
        main.onBackPressed();
        Host.settle(300);
        int read = ContextCompat.getColor(main, R.color.purpley_grey);
        assertEquals(read, ((TextView) row(list, 0).findViewById(R.id.tv_notifications_title)).getCurrentTextColor());
        // Opening one notification brings the local unread count from 3 to 2.
        assertEquals(2, NotificationDb.getUnreadNumber());
        main.onBackPressed();
        // The second back returns to the main screen, whose badge shows the unread count.
        Host.waitFor("the badge", () -> "2".equals(((TextView) main.findViewById(R.id.tv_notification)).getText().toString()));

        // Selecting it and deleting it marks it read on the server.
        tap(main.findViewById(R.id.iv_notification));
        // The list is looked up again because the notification screen was reopened.
        RecyclerView again = main.findViewById(R.id.rv_notification);
        // A long click selects the row; the settle lets the delete button appear before it is
        // tapped.
        row(again, 0).performLongClick();
        Host.settle(300);
        tap(main.findViewById(R.id.fab_delete_notification));
        assertFalse(screen(), screen().contains("Your team\n"));
        // Deleting the selected notification marks it read on the server, so the server's list
        // drops from 3 to 2.
        Host.waitFor("one read on the server", () -> unreadOnServer() == 2);

        // Then all that are left.
        row(again, 0).performLongClick();
        Host.settle(300);
        tap(row(again, 1));
        tap(main.findViewById(R.id.fab_delete_notification));
        Host.settle(300);
        assertTrue(screen(), screen().contains(main.getString(R.string.no_notifications)));
        Host.waitFor("all read on the server", () -> unreadOnServer() == 0);
        // Once all are read, the empty list stays on NotificationFragment.
        assertTrue(shown() instanceof NotificationFragment);
    }
}
