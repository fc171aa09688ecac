package com.dalnolor.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Base64;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalnolor.app.R;
import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.StandIn;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.dalnolor.app.commons.CropActivity;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.host.Host;
import com.dalnolor.app.login.fragments.forgotpass.ForgotPasswordFragment;
import com.dalnolor.app.login.fragments.signin.SignInFragment;
import com.dalnolor.app.login.fragments.terms.SignUpTermsFragment;
import com.dalnolor.standin.GameServerStandIn;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

/**
 * The start screen's jobs, from SplashActivity as a user taps through them, against the stand-in
 * for the game's server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private GameServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods whether the test passed or failed, so the server is stopped in
        // both cases.
        server.stop();
    }

    /**
     * Native graphics give bitmaps real pixels, which the photo, the crop and the size checks
     * below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newUserSignsUpWithAvatarAndLandsHome() throws Exception {
        // With no one signed in, the launcher ends on LoginActivity; if it went anywhere else the
        // cast would throw a ClassCastException.
        LoginActivity login = (LoginActivity) Host.launch(SplashActivity.class);
        tap(login, R.id.rl_acc_btn);
        tap(login, R.id.et_age);
        // Index 4 of the age group is the option the form shows as "25 to 34", which the server
        // later stores as age 2; choose also taps the picker's save button.
        choose(login, R.id.rg_ages, 4);
        tap(login, R.id.et_gender);
        // Gender index 2 shows as "Male" and reaches the server as sex 1.
        choose(login, R.id.rg_genders, 2);
        assertEquals("25 to 34", text(login, R.id.et_age));
        assertEquals("Male", text(login, R.id.et_gender));

        // The avatar: from the gallery, then cropped to a square.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(login, R.id.rl_camera);
        // The camera button opens a dialog; its gallery row asks the system to pick an image.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_gallery_btn).performClick();
        // asked takes the pick intent off the queue; the answer carries a 300 by 200 PNG as a file
        // Uri, and the app then asks for a crop.
        shadowOf(login).receiveResult(asked(login), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(login, 300, 200))));
        Intent cropping = asked(login);
        // CropActivity runs for real with the app's own crop intent, so the square comes from the
        // app's code.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropping).setup().get();
        crop.findViewById(R.id.tv_crop_done).performClick();
        // The crop's result names the cropped file under the "result-path" extra.
        Uri cropped = shadowOf(crop).getResultIntent().getParcelableExtra("result-path");
        Bitmap square = BitmapFactory.decodeStream(login.getContentResolver().openInputStream(cropped));
        // A 300 by 200 photo comes out 200 by 200: the square takes the shorter side.
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The crop's result code and data go back to LoginActivity as the answer to its crop
        // request, so the avatar is part of the sign-up.
        shadowOf(login).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        type(login, R.id.et_first_name, "Dana");
        type(login, R.id.et_last_name, "Diver");
        type(login, R.id.et_email_address, "dana@quest.example");
        type(login, R.id.et_password, "secret5");
        type(login, R.id.et_password_c, "secret5");
        // Registering leads to the terms screen; acceptTerms accepts them and returns the activity
        // started next.
        tap(login, R.id.rl_reg_btn);
        assertTrue(acceptTerms(login) instanceof MainActivity);

        User user = StandIn.<Response<LoginResponse>>await(RequestApiController.get().getProfile()).body().getMData().getMUser();
        assertEquals("Dana", user.getMFirstname());
        // 2 and 1 are the server's codes for the "25 to 34" and "Male" choices made above.
        assertEquals(2, user.getMAge());
        assertEquals(1, user.getMSex());
        assertNotNull(user.getMAvatar());
        // The push token that Firebase made at the app's start reached the server.
        String token = login.getSharedPreferences("device_token", Context.MODE_PRIVATE).getString("token", "");
        // The default "" makes a missing token fail here rather than as a null further on.
        assertFalse(token.isEmpty());
        assertEquals(token, server.deviceId("dana@quest.example"));
    }

    @Test
    public void signedUpUserStartsAgainAtHome() {
        // Signing in before launch makes SplashActivity go straight to MainActivity.
        StandIn.signIn("carol@quest.example", "secret3");

        assertTrue(Host.launch(SplashActivity.class) instanceof MainActivity);
    }

    @Test
    public void registeredUserSignsIn() {
        LoginActivity login = (LoginActivity) Host.launch(SplashActivity.class);
        // tv_signin_btn switches to the sign-in form, where rl_acc_btn submits.
        tap(login, R.id.tv_signin_btn);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.rl_acc_btn);
        // With the e-mail left empty, the form shows the e-mail error on til_email and stays put.
        assertEquals(login.getString(R.string.register_val_email_error), ((TextInputLayout) login.findViewById(R.id.til_email)).getError());

        type(login, R.id.et_email_address, "alice@quest.example");
        type(login, R.id.et_password, "secret9");
        tap(login, R.id.rl_acc_btn);
        // A wrong password for a known user brings the server's message; it shows up later, so the
        // test waits for it rather than checking at once.
        Host.waitFor("the server's message", () -> Host.texts(login.getWindow().getDecorView()).contains("Uh oh! Password incorrect, try again!"));

        type(login, R.id.et_password, "secret1");
        tap(login, R.id.rl_acc_btn);
        // Only the correct password leads on to MainActivity.
        assertTrue(home(login) instanceof MainActivity);
    }

    @Test
    public void forgotPasswordReachesTheServer() {
        LoginActivity login = (LoginActivity) Host.launch(SplashActivity.class);
        tap(login, R.id.tv_signin_btn);
        tap(login, R.id.tv_forgot_pass);
        assertTrue(screen(login) instanceof ForgotPasswordFragment);
        type(login, R.id.et_email_address, "nobody@quest.example");
        tap(login, R.id.rl_send_btn);
        // An unknown address gets the server's refusal, shown on screen.
        Host.waitFor("the server's answer", () -> Host.texts(login.getWindow().getDecorView()).contains("does not appear to belong to an account"));

        type(login, R.id.et_email_address, "alice@quest.example");
        tap(login, R.id.rl_send_btn);
        Host.waitFor("the reset sent", () -> Host.texts(login.getWindow().getDecorView()).contains(login.getString(R.string.forgot_password_sent)));
        // After the "sent" message the app returns to sign-in after a delay; advancing the main
        // looper's clock by three seconds runs that delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen(login) instanceof SignInFragment);
    }

    @Test
    public void facebookSignInOfANewUserAcceptsTermsAndLandsHome() throws Exception {
        LoginActivity login = (LoginActivity) Host.launch(SplashActivity.class);
        tap(login, R.id.rl_fcb_btn);
        // Facebook's login screen can't reach its server here: it answers as it does for a user who
        // signed in, with the request it was given and a new access token.
        Intent facebook = asked(login);
        // The request is taken from the bundle the app put in Facebook's intent, so the result
        // answers that very request.
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token for user id "1001" with only the e-mail permission; this Facebook user is new,
        // so terms come before home.
        AccessToken token = new AccessToken("fb-token-of-erin", FacebookSdk.getApplicationId(), "1001",
                Collections.singleton("email"), null, AccessTokenSource.WEB_VIEW, null, null, null);
        // createTokenResult is not public, so it is found by reflection and opened with
        // setAccessible.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The result goes back under the extra key Facebook's login screen answers with, together
        // with RESULT_OK.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

        assertTrue(acceptTerms(login) instanceof MainActivity);
    }

    @Test
    public void googleSignInOfARegisteredUserLandsHome() throws Exception {
        LoginActivity login = (LoginActivity) Host.launch(SplashActivity.class);
        tap(login, R.id.rl_google_btn);
        // Google's sign-in screen can't reach its server here: it answers with an account whose ID
        // token (a JWT) names the user's e-mail; the account is built from the library's JSON form.
        Intent google = asked(login);
        String claims = Base64.encodeToString("{\"email\":\"bob@quest.example\"}".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        // expirationTime is in seconds: the current milliseconds divided by 1000, plus 3600, give
        // an account valid for an hour.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"2002\",\"tokenId\":\"e30." + claims + ".c2ln\",\"email\":\"bob@quest.example\","
                + "\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"obfuscatedIdentifier\":\"b\",\"grantedScopes\":[]}");
        // The account is handed back under "googleSignInAccount"; bob is already registered, so no
        // terms screen comes.
        shadowOf(login).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        assertTrue(home(login) instanceof MainActivity);
    }

    private static Activity acceptTerms(LoginActivity login) {
        // Waits until the terms fragment is in front and its text, which includes "Fair play", has
        // loaded.
        Host.waitFor("the terms", () -> screen(login) instanceof SignUpTermsFragment && text(login, R.id.tv_terms).contains("Fair play"));
        NestedScrollView terms = login.findViewById(R.id.nsw_terms);
        // The largest scroll offset is the content's height minus the view's; with content 1500
        // tall and a view 600 tall that is 900, which brings the end of the terms into view before
        // accepting.
        terms.scrollTo(0, terms.getChildAt(0).getMeasuredHeight() - terms.getMeasuredHeight());
        tap(login, R.id.rl_accept_btn);
        return home(login);
    }

    private static Activity home(LoginActivity login) {
        // peekNextStartedActivity leaves the intent queued, so Host.follow can still take it.
        Host.waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return Host.follow(login);
    }

    /** What the app asked the system to start (for a result). */
    private static Intent asked(Activity activity) {
        // Unlike peekNextStartedActivity, this removes the intent from the queue, so each call
        // returns the next request.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Fragment screen(LoginActivity login) {
        // The login screens are fragments swapped in fl_content; the one found there is the screen
        // in front.
        return login.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static void tap(Activity activity, int id) {
        // A view may appear only after a fragment change, so the tap waits for it first, then
        // gives the app a short settle after the click.
        Host.waitFor("a view to tap", () -> activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
        Host.settle(50);
    }

    /**
     * Clicks the radio button at the given index within the group, then the picker's save button.
     */
    private static void choose(Activity activity, int group, int index) {
        ((RadioGroup) activity.findViewById(group)).getChildAt(index).performClick();
        tap(activity, R.id.rl_save_btn);
    }

    /**
     * setText stands in for typing; no key events reach the view.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes a solid-colour PNG of the given size as photo.png in the cache directory, replacing
     * any earlier one, so the gallery answer has a real image to crop.
     */
    private static File photo(Context context, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
