package com.dalnolor.app.api;

import com.dalnolor.app.api.models.requests.LoginRequest;
import com.dalnolor.app.api.models.responses.LoginResponse;
import com.dalnolor.app.host.Host;
import com.dalnolor.standin.EngineBackendStandIn;
import com.dalnolor.standin.GameServerStandIn;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import retrofit2.Response;

/**
 * Test helper: starts the stand-in for the game's server on a free port of 127.0.0.1 and points
 * the app's API client at it (system property api.base.url); waits for calls, which answer on the
 * main looper.
 */
public final class StandIn {

    private StandIn() {
    }

    /**
     * Starts the stand-in and re-creates ApiManager and RequestApiController against it; images
     * come from it too.
     */
    public static GameServerStandIn start() throws IOException {
        GameServerStandIn server = new GameServerStandIn();
        // Port 0 takes a free port. The URL returned must contain "/v2/" for the line below.
        String url = server.start(0);
        System.setProperty("api.base.url", url);
        System.setProperty("image.base.url", url.substring(0, url.indexOf("/v2/")) + "/");
        System.setProperty("news.image.base.url", System.getProperty("image.base.url"));
        // The properties are set first, then both clients are re-created so they read the new
        // URLs.
        ApiManager.init();
        RequestApiController.init();
        return server;
    }

    /**
     * Starts the stand-in for the location engine's backend on a free port of 127.0.0.1 and points
     * the engine at it (system property engine.backend.url). The test JVM trusts its certificate:
     * the surefire argLine makes its key store the JVM's trust store.
     */
    public static EngineBackendStandIn engine() throws Exception {
        EngineBackendStandIn backend = new EngineBackendStandIn();
        System.setProperty("engine.backend.url", backend.start(0));
        return backend;
    }

    /** Signs the user in as the sign-in screen does: the session keeps the token and the user. */
    public static void signIn(String email, String password) {
        LoginResponse answer = StandIn.<Response<LoginResponse>>await(RequestApiController.get().loginUser(new LoginRequest(email, password))).body();
        // The token is stored before the user, as the sign-in screen does.
        UserSession.get().login(answer.getMData().getMToken());
        UserSession.get().saveSessionUser(answer.getMData().getMUser());
    }

    /** Subscribes and runs the main looper until the call answers; returns the answer. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Observable<T> call) {
        // One reference serves both outcomes, so the wait ends on a value or an error. If the call
        // emits more than once, the last value seen is returned.
        AtomicReference<Object> answer = new AtomicReference<>();
        call.subscribe(answer::set, answer::set);
        Host.waitFor("the server's answer", () -> answer.get() != null);
        // An error is rethrown as an AssertionError with the original as its cause.
        if (answer.get() instanceof Throwable) {
            throw new AssertionError((Throwable) answer.get());
        }
        return (T) answer.get();
    }
}
