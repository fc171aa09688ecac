package com.dalnolor.app.api;

import static com.dalnolor.app.api.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnolor.app.api.models.error.Error;
import com.dalnolor.app.api.models.requests.LoginRequest;
import com.dalnolor.app.api.models.requests.RegisterUser;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.dalnolor.app.helpers.RxBus;
import com.dalnolor.standin.GameServerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The app's API layer against the stand-in for the game's server. */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {

    private GameServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Response<LoginResponse> signIn(String email, String password) {
        return await(RequestApiController.get().loginUser(new LoginRequest(email, password)));
    }

    private static Error firstError(Response<?> response) {
        assertEquals(400, response.code());
        return ApiManager.parseError(response.errorBody()).getMError().get(0);
    }

    @Test
    public void registerThenSignInWithTheSamePassword() {
        RegisterUser user = new RegisterUser();
        user.setMFirstName("Nina");
        user.setMLastName("North");
        user.setMEmail("nina@test.example");
        user.setMPassword("secret9");
        Response<LoginResponse> registered = await(RequestApiController.get().registerUser(user));
        assertTrue(registered.isSuccessful());

        Response<LoginResponse> signedIn = signIn("nina@test.example", "secret9");
        assertTrue(signedIn.isSuccessful());
        assertEquals(registered.body().getMData().getMUser().getMId(), signedIn.body().getMData().getMUser().getMId());
        assertEquals("Nina North", signedIn.body().getMData().getMUser().getMFullName());
    }

    @Test
    public void wrongPasswordGivesTheUserFacingMessage() {
        assertEquals("Uh oh! Password incorrect, try again!", firstError(signIn("alice@quest.example", "wrong1")).getMErrordesc());
    }

    @Test
    public void callWithoutTokenIsRefused() {
        assertEquals(4010, firstError(await(RequestApiController.get().getProfile())).getMStatus());
    }

    @Test
    public void status4030EndsTheSessionAndSendsTheLogoutEvent() {
        UserSession.get().login(signIn("alice@quest.example", "secret1").body().getMData().getMToken());
        assertTrue(await(RequestApiController.get().getProfile()).isSuccessful());
        List<Object> events = new ArrayList<>();
        RxBus.get().toObservable().subscribe(events::add);

        signIn("alice@quest.example", "secret1"); // a sign-in elsewhere ends this session
        assertEquals(4030, firstError(await(RequestApiController.get().getProfile())).getMStatus());
        assertFalse(UserSession.get().isUserLoggedIn());
        assertEquals(".", UserSession.get().getToken());
        assertTrue(events.get(0) instanceof RxBus.LogOutEvent);
    }
}
