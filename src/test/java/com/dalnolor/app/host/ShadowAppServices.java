package com.dalnolor.app.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host stand-in: runs the app's own services as a device does, where Robolectric only records the
 * calls. startService creates the service if it is not running and gives it onStartCommand;
 * bindService creates it if needed and hands its binder to the connection; stopService, or the
 * last unbind of a service nobody started, destroys it. The service's calls run on the main
 * looper in the order they were made. Other packages' services keep Robolectric's records.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowAppServices extends ShadowContextImpl {

    /**
     * Keyed by component, so every start and bind of one service reaches the same record. Read and
     * changed only while holding this map's monitor.
     */
    private static final Map<ComponentName, Running> RUNNING = new HashMap<>();
    /**
     * The application the records belong to; see records().
     */
    private static Application owner;

    /**
     * The service is destroyed only when it is no longer started and has no connection left.
     */
    private static final class Running {
        final ComponentName name;
        final List<ServiceConnection> connections = new ArrayList<>();
        ServiceController<? extends Service> controller;
        IBinder binder;
        boolean started;
        /**
         * Counts starts, so the first onStartCommand gets 1, the second 2.
         */
        int startId;

        Running(ComponentName name) {
            this.name = name;
        }
    }

    /** The running instance of one of the app's services, or null. */
    public static <T extends Service> T running(Class<T> type) {
        synchronized (RUNNING) {
            Running running = records().get(new ComponentName(RuntimeEnvironment.getApplication(), type));
            // Also null while the create is still queued on the main looper, because controller is
            // set there.
            return running == null || running.controller == null ? null : type.cast(running.controller.get());
        }
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        // The call still goes to Robolectric first, so the intent also lands in its record of
        // started services.
        ComponentName name = super.startService(intent);
        ComponentName own = own(intent);
        if (own != null) {
            synchronized (RUNNING) {
                Running running = create(own, intent);
                running.started = true;
                // The id is taken now, not in the posted call, so ids follow the order of the
                // startService calls.
                int startId = ++running.startId;
                // Posted after create's own post, so onCreate always runs before the first
                // onStartCommand.
                post(() -> running.controller.get().onStartCommand(intent, 0, startId));
            }
        }
        return name;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        ComponentName own = own(intent);
        if (own == null) {
            return super.stopService(intent);
        }
        synchronized (RUNNING) {
            Running running = records().get(own);
            // Stopping a service that isn't running changes nothing and returns false.
            if (running == null) {
                return false;
            }
            running.started = false;
            // A service that is still bound stays alive after the stop until its last connection
            // is unbound.
            if (running.connections.isEmpty()) {
                destroy(running);
            }
            return true;
        }
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName own = own(intent);
        if (own == null) {
            return super.bindService(intent, connection, flags);
        }
        synchronized (RUNNING) {
            Running running = create(own, intent);
            running.connections.add(connection);
            post(() -> {
                // onBind runs once per instance; later binds receive the same binder.
                if (running.binder == null) {
                    running.binder = running.controller.get().onBind(intent);
                }
                // A connection unbound before this ran is never told it connected.
                if (running.connections.contains(connection)) {
                    connection.onServiceConnected(own, running.binder);
                }
            });
        }
        // own() has already resolved the service, so binding to the app's services is always
        // reported as succeeding.
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        synchronized (RUNNING) {
            // Only the first record holding the connection loses it.
            for (Running running : records().values()) {
                if (running.connections.remove(connection)) {
                    if (running.connections.isEmpty() && !running.started) {
                        destroy(running);
                    }
                    return;
                }
            }
        }
        // Connections that none of the app's services hold go on to Robolectric's record.
        super.unbindService(connection);
    }

    /** The running record of the service, made (and the service created) if there is none. */
    private static Running create(ComponentName name, Intent intent) {
        Running running = records().get(name);
        if (running == null) {
            Running made = new Running(name);
            // The record is stored at once while the service is created later on the looper, so a
            // start or bind right after finds it and queues behind the create.
            RUNNING.put(name, made);
            post(() -> {
                made.controller = Robolectric.buildService(serviceClass(name), intent);
                made.controller.create();
            });
            running = made;
        }
        return running;
    }

    private static void destroy(Running running) {
        // Removed at once so a later start makes a fresh instance; the destroy still runs after
        // the calls already queued for the old one.
        RUNNING.remove(running.name);
        post(() -> running.controller.destroy());
    }

    /** The records of this test's app; a new app (a new test) starts with none. */
    private static Map<ComponentName, Running> records() {
        // Static state outlives a test, and Robolectric gives each test a new application; that
        // change is how a new test is noticed.
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            RUNNING.clear();
        }
        return RUNNING;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName name) {
        try {
            return (Class<? extends Service>) Class.forName(name.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The component if the intent names a service the app declares, else null. */
    private static ComponentName own(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        // Unresolved intents and services of other packages are left to Robolectric.
        if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static void post(Runnable runnable) {
        // All posts go to the main looper's single queue, which runs them in the order they were
        // posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
