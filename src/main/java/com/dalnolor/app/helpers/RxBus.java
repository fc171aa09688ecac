package com.dalnolor.app.helpers;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus. init() makes the bus when there is none; stop() ends it, so the next
 * init() starts a new one.
 */
public class RxBus {

    private static RxBus INSTANCE;

    /**
     * toSerialized lets send be called from any thread; a PublishSubject gives only events sent
     * after a subscriber joins.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static void init() {
        if (INSTANCE == null) {
            INSTANCE = new RxBus();
        }
    }

    public static void stop() {
        if (INSTANCE != null) {
            // Completing ends every current subscription; after stop, get() returns null until
            // init() runs again.
            INSTANCE.bus.onComplete();
            INSTANCE = null;
        }
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }

    public static class LogOutEvent {
    }

    public static class NewDealEvent {
    }

    public static class BluDotEvent {
    }
}
