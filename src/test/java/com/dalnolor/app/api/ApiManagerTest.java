/*
 * Checks that the app's API layer ends a session once the server rejects a call with error status
 * 4030, clearing UserSession and posting a logout event on RxBus. Each test starts a fresh
 * GameServerStandIn, which StandIn.start points ApiManager and RequestApiController at, and stops
 * it afterwards. Calls go through StandIn.await, which runs the main looper until the answer
 * arrives.
 */
package com.dalnolor.app.api;

import static com.dalnolor.app.api.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnolor.app.api.models.error.Error;
import com.dalnolor.app.api.models.requests.LoginRequest;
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

/** The app's API layer ends a session the server has ended. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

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

    /**
     * Asserts HTTP 400 before parsing, so any other code fails here rather than in parseError; the
     * first entry of the parsed error list is returned.
     */
    private static Error firstError(Response<?> response) {
        assertEquals(400, response.code());
        return ApiManager.parseError(response.errorBody()).getMError().get(0);
    }

    @Test
    public void status4030EndsTheSessionAndSendsTheLogoutEvent() {
        StandIn.signIn("alice@quest.example", "secret1");
        assertTrue(await(RequestApiController.get().getProfile()).isSuccessful());
        List<Object> events = new ArrayList<>();
        // The subscription is made before the second sign-in, so events.get(0) is the first event
        // posted after that point.
        RxBus.get().toObservable().subscribe(events::add);

        // Signing in the same account again without storing the answer leaves UserSession holding
        // the older token, which the next profile call sends.
        signIn("alice@quest.example", "secret1"); // a sign-in elsewhere ends this session
        assertEquals(4030, firstError(await(RequestApiController.get().getProfile())).getMStatus());
        assertFalse(UserSession.get().isUserLoggedIn());
        // Once the session has ended, the test expects the stored token to read ".".
        assertEquals(".", UserSession.get().getToken());
        assertTrue(events.get(0) instanceof RxBus.LogOutEvent);
    }
}
