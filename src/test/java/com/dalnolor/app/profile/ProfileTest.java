package com.dalnolor.app.profile;

import static com.dalnolor.app.api.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalnolor.app.R;
import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.StandIn;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.StripeCard;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.api.models.requests.LoginRequest;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.profile.ProfileFragment;
import com.dalnolor.app.home.profile.help.aboutus.AboutUsFragment;
import com.dalnolor.app.home.profile.help.aboutus.detail.AboutDetailFragment;
import com.dalnolor.app.home.profile.help.contactus.ContactUsFragment;
import com.dalnolor.app.home.profile.help.faq.FaqFragment;
import com.dalnolor.app.home.profile.help.invite.InviteFriendsFragment;
import com.dalnolor.app.home.profile.myteam.MyTeamFragment;
import com.dalnolor.app.home.profile.myteam.leader.LeaderActionDialogFragment;
import com.dalnolor.app.home.profile.myteam.leader.MyTeamLeaderFragment;
import com.dalnolor.app.home.profile.settings.email.EmailFragment;
import com.dalnolor.app.home.profile.settings.password.PasswordFragment;
import com.dalnolor.app.home.profile.settings.payment.PaymentFragment;
import com.dalnolor.app.home.profile.settings.payment.add.PaymentFragmentAdd;
import com.dalnolor.app.home.profile.settings.personal.PersonalAgeFragment;
import com.dalnolor.app.home.profile.settings.personal.PersonalFragment;
import com.dalnolor.app.host.Host;
import com.dalnolor.app.login.LoginActivity;
import com.dalnolor.app.login.fragments.start.StartFragment;
import com.dalnolor.standin.GameServerStandIn;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile tab's jobs, from the launcher with a signed-in user and the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Started in setUp and stopped in tearDown, once for each test.
     */
    private GameServerStandIn server;
    /**
     * Set by profile(); it stays null until a test calls it, so every helper below needs profile()
     * first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in, starts the app and taps the profile tab. */
    private void profile(String email, String password) {
        StandIn.signIn(email, password);
        main = (MainActivity) Host.launch(SplashActivity.class);
        main.findViewById(R.id.action_home_profile).performClick();
        // Waiting on the logout row as well as the fragment's type makes sure the profile's view
        // is built, not only attached.
        Host.waitFor("the profile", () -> shown() instanceof ProfileFragment && main.findViewById(R.id.rl_logout_btn) != null);
    }

    private Fragment shown() {
        // The tab's screens replace one another in fl_content, so the fragment found there is the
        // screen in front.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private View find(int id) {
        // Searches only the front screen's view, so an id used by several screens, such as
        // rl_save_btn, finds the front one's; it throws a NullPointerException while that fragment
        // has no view yet.
        return shown().getView().findViewById(id);
    }

    /** Taps a view of the screen in front and waits until the given screen is in front. */
    private <T extends Fragment> T tap(int id, Class<T> screen) {
        find(id).performClick();
        // Waits for the view too, since find on a fragment without one would fail; the simple
        // class name labels the wait.
        Host.waitFor(screen.getSimpleName(), () -> screen.isInstance(shown()) && shown().getView() != null);
        Host.settle(100);
        return screen.cast(shown());
    }

    private void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    private void waitForText(String text) {
        Host.waitFor("'" + text + "' on the screen", () -> Host.texts(main.getWindow().getDecorView()).contains(text));
    }

    private void back() {
        // Back pops one screen; the test then waits until the profile is in front again with its
        // view.
        main.onBackPressed();
        Host.waitFor("the profile again", () -> shown() instanceof ProfileFragment && shown().getView() != null);
        Host.settle(100);
    }

    @Test
    public void eachRowOpensItsScreen() {
        profile("carol@quest.example", "secret3");
        ((RecyclerView) find(R.id.rv_badge_list)).getChildAt(0).findViewById(R.id.iv_badge_image).performClick();
        // The settle gives the badge dialog time to show.
        Host.settle(300);
        // The badge dialog is a DialogFragment tagged "dialog" in the profile's child fragment
        // manager.
        DialogFragment badge = (DialogFragment) shown().getChildFragmentManager().findFragmentByTag("dialog");
        String badgeTexts = Host.texts(badge.getDialog().getWindow().getDecorView());
        // Passing the texts as the message shows what the dialog held if the check fails.
        assertTrue(badgeTexts, badgeTexts.contains("Won on"));
        badge.dismiss();
        // Nine rows, each paired with the fragment it must open; each is opened and closed with
        // back so the next one starts from the profile.
        Object[][] rows = {{R.id.rl_edit_info, PersonalFragment.class}, {R.id.rl_email_change, EmailFragment.class},
                {R.id.rl_password_change, PasswordFragment.class}, {R.id.rl_payment, PaymentFragment.class},
                {R.id.rl_contact, ContactUsFragment.class}, {R.id.rl_about_us, AboutUsFragment.class},
                {R.id.rl_faq, FaqFragment.class}, {R.id.rl_invite_friends, InviteFriendsFragment.class},
                {R.id.rl_my_team, MyTeamFragment.class}};
        for (Object[] row : rows) {
            // The array holds Objects, so the id is unboxed and the class cast is unchecked.
            tap((Integer) row[0], (Class<? extends Fragment>) row[1]);
            back();
        }
        tap(R.id.rl_about_us, AboutUsFragment.class);
        for (int row = 0; row < 3; row++) {
            ((RecyclerView) find(R.id.rl_articles_list)).getChildAt(row).findViewById(R.id.rl_row).performClick();
            Host.waitFor("the article's text", () -> shown() instanceof AboutDetailFragment && ((TextView) find(R.id.tv_description)).length() > 0);
            main.onBackPressed();
            // Back from an article returns to the list, awaited until all three rows are bound
            // again so getChildAt(row) finds the next one.
            Host.waitFor("the rows", () -> shown() instanceof AboutUsFragment && shown().getView() != null
                    && ((RecyclerView) find(R.id.rl_articles_list)).getChildCount() == 3);
        }
        back();
        find(R.id.sw_notification).performClick();
        Host.waitFor("the switch saved", () -> await(RequestApiController.get().getProfile()).body().getMData().getMUser().getMNotificationStatus() == 1);
        find(R.id.rl_rate).performClick();
        // Rating opens the store page of the app's own package through a market: Uri.
        assertEquals("market://details?id=com.dalnolor.app", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void emailIsSaved() {
        profile("alice@quest.example", "secret1");
        tap(R.id.rl_email_change, EmailFragment.class);
        type(R.id.et_password, "secret1");
        type(R.id.et_email, "alice.new@quest.example");
        // The current password has to go with the new address.
        find(R.id.rl_save_btn).performClick();
        waitForText("Done!");
        assertEquals("alice.new@quest.example", await(RequestApiController.get().getProfile()).body().getMData().getMUser().getMEmail());
        type(R.id.et_password, "secret1");
        type(R.id.et_email, "alice@mail.quest-2.example"); // a domain part with a digit and a hyphen
        find(R.id.rl_save_btn).performClick();
        // The second change is checked only on the server, polled until it holds.
        Host.waitFor("the second address", () -> "alice@mail.quest-2.example".equals(await(RequestApiController.get().getProfile()).body().getMData().getMUser().getMEmail()));
    }

    @Test
    public void passwordIsSavedAndAWrongOneIsRefused() {
        profile("alice@quest.example", "secret1");
        tap(R.id.rl_password_change, PasswordFragment.class);
        type(R.id.et_password_current, "secret9");
        type(R.id.et_password, "newpass1");
        type(R.id.et_password_c, "newpass1");
        // secret9 is not alice's current password, so the server refuses the change.
        find(R.id.rl_save_btn).performClick();
        waitForText("Uh oh! Password incorrect, try again!");
        type(R.id.et_password_current, "secret1");
        find(R.id.rl_save_btn).performClick();
        waitForText("Your password was changed");
        // Signing in with the new password proves the server stored it.
        assertTrue(await(RequestApiController.get().loginUser(new LoginRequest("alice@quest.example", "newpass1"))).isSuccessful());
    }

    @Test
    public void personalDataIsSaved() {
        profile("alice@quest.example", "secret1");
        tap(R.id.rl_edit_info, PersonalFragment.class);
        type(R.id.et_first_name, "Alicia");
        type(R.id.et_last_name, "Allen-Smith");
        type(R.id.et_code, "3000");
        // et_age opens the age picker as a screen of its own.
        tap(R.id.et_age, PersonalAgeFragment.class);
        ((RadioButton) ((RadioGroup) find(R.id.rg_ages)).getChildAt(4)).setChecked(true);
        // Index 4, as in sign-up, is the range stored as age 2; saving here returns to
        // PersonalFragment, whose own save button is tapped next.
        tap(R.id.rl_save_btn, PersonalFragment.class);
        find(R.id.rl_save_btn).performClick();
        waitForText("Done!");
        User user = await(RequestApiController.get().getProfile()).body().getMData().getMUser();
        // Joined into one string so a failure shows all four fields at once; 3000 is the post code
        // typed above.
        assertEquals("Alicia Allen-Smith 3000 2", user.getMFirstname() + " " + user.getMLastname() + " " + user.getMPostCode() + " " + user.getMAge());
        // The profile's header shows the new full name once the app goes back there.
        Host.waitFor("the profile with the new name", () -> shown() instanceof ProfileFragment && Host.texts(shown().getView()).contains("Alicia Allen-Smith"));
    }

    @Test
    public void aCardIsAddedThenDeleted() {
        profile("alice@quest.example", "secret1");
        tap(R.id.rl_payment, PaymentFragment.class);
        tap(R.id.fb_add_card, PaymentFragmentAdd.class);
        // Ten digits are too few and the CVV is still empty, so saving shows both errors and stays
        // on the form.
        type(R.id.et_card_number, "4242424242");
        find(R.id.rl_save_btn).performClick();
        Host.settle(100);
        assertEquals("Enter a valid card number", ((TextInputLayout) find(R.id.til_card_number)).getError());
        assertEquals("Enter a valid CVV", ((TextInputLayout) find(R.id.til_cvv)).getError());
        type(R.id.et_card_number, "424242424242 4242");
        // The field regroups the digits in fours whatever spacing was typed: the 16 digits of
        // "424242424242 4242" become "4242 4242 4242 4242".
        assertEquals("4242 4242 4242 4242", ((TextView) find(R.id.et_card_number)).getText().toString());
        type(R.id.et_exp_month, "12");
        type(R.id.et_exp_year, "39");
        type(R.id.et_cvv, "123");
        find(R.id.rl_save_btn).performClick();
        // The saved card is listed by brand and last four digits.
        Host.waitFor("the card list", () -> shown() instanceof PaymentFragment && Host.texts(shown().getView()).contains("Visa Ending In 4242"));
        assertEquals(1, cards().size());
        RecyclerView list = (RecyclerView) find(R.id.rv_card_list);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The row goes away later, so the test waits on the adapter's count before asking the
        // server.
        Host.waitFor("the card gone", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(cards().isEmpty());
    }

    private static List<StripeCard> cards() {
        return await(RequestApiController.get().getStripeCustomer()).body().mData.mCustomerStripe.mSources.stripeCardList;
    }

    @Test
    public void aContactMessageIsSent() {
        profile("alice@quest.example", "secret1");
        tap(R.id.rl_contact, ContactUsFragment.class);
        type(R.id.et_topic, "Hi");
        type(R.id.et_message, "The quest at the harbour was great fun.");
        // rl_reg_btn is the send button here; "Hi" as a topic is refused with "Enter a topic",
        // while "Harbour quest" below passes.
        find(R.id.rl_reg_btn).performClick();
        Host.settle(100);
        assertEquals("Enter a topic", ((TextInputLayout) find(R.id.til_topic)).getError());
        type(R.id.et_topic, "Harbour quest");
        find(R.id.rl_reg_btn).performClick();
        waitForText("Thank you, your message was sent");
    }

    @Test
    public void anEmailInviteIsSent() {
        profile("alice@quest.example", "secret1");
        tap(R.id.rl_invite_friends, InviteFriendsFragment.class);
        // Without Messenger its store page opens.
        main.findViewById(R.id.messenger_send_button).performClick();
        // getNextStartedActivity takes the store request off the queue, so it does not linger for
        // later checks.
        assertEquals("market://details?id=com.facebook.orca", shadowOf(main).getNextStartedActivity().getDataString());
        ((TabLayout) find(R.id.tabs_invite)).getTabAt(1).select();
        // The pause lets the e-mail tab's page show; its fields are then found through the whole
        // window with main.findViewById.
        Host.settle(300);
        ((TextView) main.findViewById(R.id.tiet_email)).setText("dave@quest.example");
        ((TextView) main.findViewById(R.id.tiet_message)).setText("Join me on the harbour quest!");
        main.findViewById(R.id.tv_reg_btn).performClick();
        waitForText("Done!");
        // After sending, the app goes back to the profile.
        Host.waitFor("the profile after the invite", () -> shown() instanceof ProfileFragment);
    }

    @Test
    public void theLeaderRenamesTheTeamRemovesAMemberAndHandsOverTheLead() {
        profile("bob@quest.example", "secret2");
        // bob leads team 1000, so My Team opens the leader's screen.
        tap(R.id.rl_my_team, MyTeamLeaderFragment.class);
        // fab_edit_close turns the title into an editable field.
        find(R.id.fab_edit_close).performClick();
        Host.settle(100);
        type(R.id.tiet_team_name, "Harbour Kings");
        find(R.id.fab_save).performClick();
        Host.waitFor("the new title", () -> "Harbour Kings".equals(((TextView) find(R.id.tv_team_leader_title)).getText().toString()));
        RecyclerView members = (RecyclerView) find(R.id.rv_my_team_leader);
        // Row 2 is checked to be erin before it is deleted, so the delete hits the intended
        // member.
        assertEquals("erin@quest.example", ((TextView) members.getChildAt(2).findViewById(R.id.tv_myteam_row_name)).getText().toString());
        members.getChildAt(2).findViewById(R.id.iv_myteam_row_delete).performClick();
        // Deleting asks for confirmation in a dialog, which answerYes confirms.
        answerYes();
        Host.waitFor("two rows left", () -> members.getAdapter().getItemCount() == 2);
        Team team = await(RequestApiController.get().getTeamById(1000)).body().team;
        assertEquals("Harbour Kings", team.getTitle());
        assertEquals(2, team.getTeamMembers().size());
        for (Team.TeamMember member : team.getTeamMembers()) {
            assertFalse(member.getInvitedEmail().startsWith("erin"));
        }
        // Carol is made leader: Bob sees the member view, and Back leads to the profile alone.
        members.getChildAt(1).findViewById(R.id.iv_myteam_row_promote).performClick();
        // Promoting asks for the same confirmation; afterwards the leader's screen gives way to
        // the member's.
        answerYes();
        Host.waitFor("the member view", () -> shown() instanceof MyTeamFragment);
        back();
        // A single child in fl_content means the profile is the only view there, with no team
        // screen left behind it.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_content)).getChildCount());
    }

    private void answerYes() {
        // The settle lets the dialog show; it is found in the front screen's child fragment
        // manager under its class name as the tag.
        Host.settle(300);
        DialogFragment dialog = (DialogFragment) shown().getChildFragmentManager().findFragmentByTag(LeaderActionDialogFragment.class.getName());
        dialog.getDialog().findViewById(R.id.tv_leader_action_yes_btn).performClick();
    }

    @Test
    public void logoutReturnsToTheStartScreen() {
        profile("alice@quest.example", "secret1");
        find(R.id.rl_logout_btn).performClick();
        // Logout finishes MainActivity; Host.follow then gives the activity it started.
        Host.waitFor("the app to finish", main::isFinishing);
        Activity start = Host.follow(main);
        assertTrue(start instanceof LoginActivity);
        Host.waitFor("the start screen", () -> ((LoginActivity) start).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof StartFragment);
        // Once logged out, the session reports no signed-in user.
        assertFalse(UserSession.get().isUserLoggedIn());
    }
}
