package com.dalnolor.app.api;

import com.dalnolor.app.host.Host;
import com.dalnolor.standin.GameServerStandIn;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/**
 * Test helper: starts the stand-in for the game's server on a free port of 127.0.0.1 and points
 * the app's API client at it (system property api.base.url); waits for calls, which answer on the
 * main looper.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in and re-creates ApiManager and RequestApiController against it. */
    public static GameServerStandIn start() throws IOException {
        GameServerStandIn server = new GameServerStandIn();
        System.setProperty("api.base.url", server.start(0));
        ApiManager.init();
        RequestApiController.init();
        return server;
    }

    /** Subscribes and runs the main looper until the call answers; returns the answer. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Observable<T> call) {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.subscribe(answer::set, answer::set);
        Host.waitFor("the server's answer", () -> answer.get() != null);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError((Throwable) answer.get());
        }
        return (T) answer.get();
    }
}
