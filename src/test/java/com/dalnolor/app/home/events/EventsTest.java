package com.dalnolor.app.home.events;

import static com.dalnolor.app.api.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnolor.app.R;
import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.StandIn;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.requests.PaymentRequest;
import com.dalnolor.app.api.models.requests.RegisterUser;
import com.dalnolor.app.helpers.RxBus;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.events.event_detail.EventsDetailFragment;
import com.dalnolor.app.home.events.event_pass.EventPassFragment;
import com.dalnolor.app.home.events.event_payment.CreateTeamDialogFragment;
import com.dalnolor.app.home.events.event_payment.EventPaymentFragment;
import com.dalnolor.app.home.events.events_list.EventsFragment;
import com.dalnolor.app.home.events.teams.TeamSetUpFragment;
import com.dalnolor.app.host.Host;
import com.dalnolor.standin.GameServerStandIn;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's event jobs, from the launcher with a signed-in user and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /** A one-pixel PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4kKAAAAOEAWF1ULeKAAAAAElFTkSuQmCC";

    /**
     * Started in setUp and stopped in tearDown for every test; the coupon and team tests switch
     * its payment acceptance.
     */
    private GameServerStandIn server;
    /**
     * The activity in front; launch and recreate replace it, and all helpers find their views
     * through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventsListShowsTheStandInsEventsUnderStickyHeaders() {
        StandIn.signIn("bob@quest.example", "secret2");
        launch();
        RecyclerView list = main.findViewById(R.id.rv_events_list);
        assertTrue(screen(), screen().contains("Harbour Hunt\n") && screen().contains("My events\n"));

        // After a 200 px scroll the first header covers the list's top edge, which is what
        // stickyHeader reads.
        list.scrollBy(0, 200);
        Host.settle(100);
        assertEquals("My events", stickyHeader(list));
        StringBuilder seen = new StringBuilder();
        // Scrolls in 100 px steps to the end and keeps each screen's text, because rows scrolled
        // away are recycled and no single capture holds them all.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 100);
            Host.settle(50);
            seen.append(screen());
        }
        assertEquals("Upcoming events", stickyHeader(list));
        assertTrue(seen.toString(), seen.toString().contains("Riverside Mystery\nEvent ended"));
        assertTrue(screen(), screen().contains("Old Town Trail\nStarts in"));
        assertEquals(5, list.getAdapter().getItemCount()); // two headers, Bob's two events, one upcoming
        // Tapping the logo brings the list back to its top; the wait ends once the list can no
        // longer scroll up.
        main.findViewById(R.id.iv_home_logo).performClick();
        Host.waitFor("the list back at its top", () -> !list.canScrollVertically(-1));
    }

    @Test
    public void eventDetailOpensWithItsBadge() {
        StandIn.signIn("alice@quest.example", "secret1");
        launch();
        openEvent("Harbour Hunt");
        // Host.recreate returns a new activity instance, so main must be reassigned before any
        // lookup.
        main = (MainActivity) Host.recreate(main); // the device turns: the event stays in front
        showing(EventsDetailFragment.class);
        assertTrue(screen(), screen().contains("Circular Quay\n"));
        assertEquals("Buy pass", action().getText().toString());

        // Row 0 of the detail list holds the event header with its badge and its action button.
        tap(row(R.id.rv_event_detail, 0).findViewById(R.id.iv_eventdetail_badge));
        // The badge dialog lives in the visible fragment's child manager under the tag "dialog".
        assertTrue(Host.texts(dialog(main.getCurrentlyVisibleFragment(), "dialog")).contains("Harbour Hero"));
    }

    @Test
    public void passWithCouponIsDeclinedUntilTheTestLetsPaymentsThrough() {
        StandIn.signIn("alice@quest.example", "secret1");
        addCard();
        launch();
        openEvent("Harbour Hunt");
        tap(row(R.id.rv_event_detail, 0).findViewById(R.id.rl_action_btn));
        showing(EventPassFragment.class);
        tap(row(R.id.rv_pass_mode, 1).findViewById(R.id.tv_price)); // Couple, $18
        Fragment payment = showing(EventPaymentFragment.class);
        // The card list gets its adapter only once the stored cards arrive, so its row can't be
        // tapped earlier.
        Host.waitFor("the stored card", () -> ((RecyclerView) main.findViewById(R.id.rv_card_list)).getAdapter() != null);
        tap(row(R.id.rv_card_list, 0).findViewById(R.id.cl_row));

        // A wrong code leaves the dialog open with "Invalid coupon"; the same dialog then checks
        // HARBOUR20 and goes to buy, which expects the discounted price.
        View coupon = coupon(payment, "NOPE");
        assertTrue(Host.texts(coupon), Host.texts(coupon).contains("Invalid coupon"));
        buy(payment, check(coupon, "HARBOUR20"));
        Host.waitFor("the refusal", () -> screen().contains("Your card was declined"));
        assertTrue(screen(), screen().contains("Couple pass\n$18.00\n"));
        assertEquals(0, event(1).getMMyEvent());

        server.setPaymentsAccepted(true); // the stand-in charges only the discounted price it expects
        // With a fresh coupon check, the $18.00 Couple pass less 20 % is $14.40, which buy asserts
        // before confirming.
        buy(payment, coupon(payment, "HARBOUR20"));
        // After a successful purchase, the team dialog is added to the activity's own manager,
        // tagged with its class name; "not now" returns to the list.
        View created = dialog(main.getSupportFragmentManager(), CreateTeamDialogFragment.class.getName());
        tap(created.findViewById(R.id.rl_no_now_btn));
        showing(EventsFragment.class);
        // Checked through the API rather than on screen: event 1 now carries an order with mode 2.
        assertEquals(2, event(1).getMOrder().getMOrderMode());
    }

    @Test
    public void teamIsCreatedWithInvitesAndAnotherUserJoinsWithTheCode() {
        StandIn.signIn("alice@quest.example", "secret1");
        server.setPaymentsAccepted(true);
        // Alice pays for the event directly through the API with the card addCard stores, so the
        // detail action reads "Create team" instead of "Buy pass".
        assertTrue(await(RequestApiController.get().createCharge(new PaymentRequest(1, 40, "$", addCard(), "payment", 4))).isSuccessful());
        launch();
        openEvent("Harbour Hunt");
        assertEquals("Create team", action().getText().toString());
        tap(row(R.id.rv_event_detail, 0).findViewById(R.id.rl_action_btn));
        Fragment setUp = showing(TeamSetUpFragment.class);
        // The photo chosen here is what makes the avatar non-null in the check below.
        pickPhoto(setUp);
        ((EditText) main.findViewById(R.id.et_team_name)).setText("Quay Crew");
        // Adds a second invite field, so positions 0 and 1 both exist.
        tap(main.findViewById(R.id.add_more));
        // Inviting her own address makes Done fail with "You cannot invite yourself"; field 0 is
        // then overwritten with Dan's address.
        invite(0, "alice@quest.example");
        invite(1, "erin@quest.example");
        tap(main.findViewById(R.id.tv_done_btn_desc));
        assertTrue(screen(), screen().contains("You cannot invite yourself"));
        invite(0, "dan@quest.example");
        tap(main.findViewById(R.id.tv_done_btn_desc));
        Host.waitFor("the new team", () -> screen().contains("Your team is ready"));
        showing(EventsFragment.class);

        // Alice's first team from page 1 of her list; it has three members, her plus the two
        // invites in field order, so Dan is index 1 and Erin index 2.
        Team team = await(RequestApiController.get().getMyTeamList(1, 10)).body().getData().getTeams().get(0);
        assertEquals("Quay Crew", team.getTitle());
        assertNotNull(team.getAvatar());
        assertEquals(3, team.getTeamMembers().size());
        // Dan's member entry is kept for the invitation code he joins with later.
        Team.TeamMember dan = team.getTeamMembers().get(1);
        assertEquals("dan@quest.example", dan.getInvitedEmail());
        assertEquals("erin@quest.example", team.getTeamMembers().get(2).getInvitedEmail());

        // Dan registers with the invited address, so joining with the code links the member entry
        // to his account.
        RegisterUser user = new RegisterUser();
        user.setMFirstName("Dan");
        user.setMLastName("Dale");
        user.setMEmail("dan@quest.example");
        user.setMPassword("secret5");
        assertTrue(await(RequestApiController.get().registerUser(user)).isSuccessful());
        RxBus.get().send(new RxBus.LogOutEvent()); // Alice's session ends; the app stops its service
        // The logout finishes the activity; waiting for it keeps the next launch from overlapping
        // the old one.
        Host.waitFor("the logout", main::isFinishing);
        StandIn.signIn("dan@quest.example", "secret5");
        launch();
        openEvent("Harbour Hunt");
        tap(row(R.id.rv_event_detail, 0).findViewById(R.id.rl_action_btn));
        Fragment passes = showing(EventPassFragment.class);
        tap(row(R.id.rv_pass_mode, 3).findViewById(R.id.tv_price)); // Friends: join with a code
        // The join dialog is in the pass fragment's child manager under the tag "dialog1".
        View join = dialog(passes, "dialog1");
        ((EditText) join.findViewById(R.id.et_jointeam_code)).setText(dan.getInvitationCode());
        tap(join.findViewById(R.id.rl_join_btn));
        Host.waitFor("the joined team", () -> screen().contains("Done!"));
        Host.away(main, 1500); // within the second before the screen goes back
        showing(EventsFragment.class);
        // The team is read back by id: Dan's entry is now accepted (1) and carries his user, whose
        // full name is "Dan Dale".
        dan = await(RequestApiController.get().getTeamById(team.getId())).body().team.getTeamMembers().get(1);
        assertEquals(1, dan.getAccepted());
        assertEquals("Dan Dale", dan.getUser().getMFullName());
    }

    /**
     * Host.launch returns the activity in front after following the splash's starts, cast to
     * MainActivity; the wait then ensures the list has rows before any test reads it.
     */
    private void launch() {
        main = (MainActivity) Host.launch(SplashActivity.class);
        showing(EventsFragment.class);
        Host.waitFor("the events", () -> ((RecyclerView) main.findViewById(R.id.rv_events_list)).getChildCount() > 0);
    }

    /**
     * One visible text per line for the whole window; empty fields show their hint in brackets,
     * and hidden views add nothing.
     */
    private String screen() {
        return Host.texts(main.getWindow().getDecorView());
    }

    /**
     * Waits until the visible fragment has this type and is resumed, so its views exist and
     * respond to taps, then returns it.
     */
    private Fragment showing(Class<? extends Fragment> type) {
        Host.waitFor(type.getSimpleName(), () -> type.isInstance(main.getCurrentlyVisibleFragment()) && main.getCurrentlyVisibleFragment().isResumed());
        return main.getCurrentlyVisibleFragment();
    }

    /**
     * performClick returns true only when the view has a click listener, so a tap on a view that
     * ignores clicks fails here; the 200 ms settle lets its work run.
     */
    private static void tap(View view) {
        assertTrue(view.performClick());
        Host.settle(200);
    }

    /**
     * The row is scrolled into view and laid out first, because findViewHolderForAdapterPosition
     * gives null for a position without a view holder.
     */
    private View row(int list, int position) {
        RecyclerView view = main.findViewById(list);
        view.scrollToPosition(position);
        Host.settle(50);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks every adapter position; rows without a title view, such as headers, give null and are
     * skipped. Returning only after the action text is filled means the event's state has loaded,
     * and an unknown title fails the test.
     */
    private void openEvent(String title) {
        RecyclerView list = main.findViewById(R.id.rv_events_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = row(R.id.rv_events_list, i).findViewById(R.id.tv_event_title);
            if (name != null && title.contentEquals(name.getText())) {
                tap(row(R.id.rv_events_list, i));
                showing(EventsDetailFragment.class);
                Host.waitFor("the event's state", () -> action().getText().length() > 0);
                return;
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    /**
     * The action label in the detail header, such as "Buy pass" or "Create team".
     */
    private TextView action() {
        return row(R.id.rv_event_detail, 0).findViewById(R.id.tv_event_action);
    }

    /**
     * Returns the header text of the child that spans the list's top edge (top ≤ 0 < bottom),
     * counting only children holding tv_event_type; for example, a child from −20 to 40 qualifies.
     * Returns null when none does.
     */
    private static String stickyHeader(RecyclerView list) {
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View child = list.getChildAt(i);
            if (child.getTop() <= 0 && child.getBottom() > 0 && child.findViewById(R.id.tv_event_type) != null) {
                return ((TextView) child.findViewById(R.id.tv_event_type)).getText().toString();
            }
        }
        return null;
    }

    private static View dialog(Fragment host, String tag) {
        return dialog(host.getChildFragmentManager(), tag);
    }

    /**
     * Waits until the tagged fragment is added and its Dialog exists, then returns that dialog's
     * window decor view so texts and finds search the dialog rather than the activity.
     */
    private static View dialog(FragmentManager manager, String tag) {
        Host.waitFor("dialog " + tag, () -> manager.findFragmentByTag(tag) != null && ((DialogFragment) manager.findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) manager.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Opens the coupon dialog and checks a code in it. */
    private View coupon(Fragment payment, String code) {
        // The promo button opens CouponDialogFragment in the payment fragment's child manager,
        // tagged with its class name.
        tap(main.findViewById(R.id.promo_code));
        return check(dialog(payment, "com.dalnolor.app.home.events.event_payment.coupon.CouponDialogFragment"), code);
    }

    /**
     * The check is answered once the progress view is no longer visible; the same dialog is
     * returned so its message and prices can be read.
     */
    private static View check(View dialog, String code) {
        ((EditText) dialog.findViewById(R.id.tiet_coupon)).setText(code);
        tap(dialog.findViewById(R.id.btn_check));
        Host.waitFor("the coupon check", () -> dialog.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        return dialog;
    }

    /** Takes the checked coupon (the event's own, 20 % off) and confirms the purchase. */
    private void buy(Fragment payment, View dialog) {
        // The checked coupon must show $18.00 becoming $14.40, which is 18.00 less 3.60.
        assertTrue(Host.texts(dialog), Host.texts(dialog).contains("$18.00 $14.40"));
        tap(dialog.findViewById(R.id.btn_accept));
        // The buy button opens the confirmation dialog, which repeats the discounted price.
        tap(main.findViewById(R.id.rl_buy_btn));
        View confirm = dialog(payment, "com.dalnolor.app.home.events.event_payment.ConfirmBuyDialogFragment");
        assertTrue(Host.texts(confirm), Host.texts(confirm).contains("Couple pass for $14.40"));
        tap(confirm.findViewById(R.id.rl_dialog_buy_btn));
    }

    /** Stores a card for the signed-in user, as the add-card screen does; returns its id. */
    private static String addCard() {
        JsonObject card = new JsonObject();
        card.addProperty("number", "4242424242424242");
        card.addProperty("exp_month", 12);
        card.addProperty("exp_year", 2030);
        // The new card's id is read from data.id in the response.
        return await(RequestApiController.get().addNewCard(card)).body().getAsJsonObject("data").get("id").getAsString();
    }

    private static Event event(int id) {
        // Event state as the server holds it, used to check purchases without the screen.
        return await(RequestApiController.get().getSingleEvent(id)).body().getMData();
    }

    /** Chooses the gallery; the host answers the picker and the crop screen with a small image. */
    private void pickPhoto(Fragment setUp) {
        // The photo button opens a chooser dialog, whose gallery button starts the picker
        // activity.
        tap(main.findViewById(R.id.iv_add_team_photo));
        tap(dialog(setUp, "com.dalnolor.app.commons.CameraGalleryChooserDialog").findViewById(R.id.rl_gallery_btn));
        Uri image = Uri.parse("content://media.example/images/team.png");
        // Reading this content URI then yields the decoded PNG bytes, so the app can load the
        // picked image.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(Base64.decode(PNG, Base64.DEFAULT)));
        // Answers the picker with the image URI; the app then starts the crop screen with that URI
        // in "path_uri" and gets the same URI back in "result-path".
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(image, crop.getParcelableExtra("path_uri"));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("result-path", image));
        Host.settle(100);
    }

    /**
     * Sets the email of one invite field; the field must already have a view holder, so position 1
     * works only after add_more.
     */
    private void invite(int position, String email) {
        RecyclerView fields = main.findViewById(R.id.rv_team_invite); // all shown: the screen scrolls, not the list
        ((EditText) fields.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tiet_email)).setText(email);
    }
}
