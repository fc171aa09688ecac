package com.dalnolor.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The host's part of running the app under Robolectric: starts the activities the app asks for,
 * lets the main thread run while background calls come back, and shows what a screen holds.
 */
public final class Host {

    private static final Thread.UncaughtExceptionHandler FIRST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    private Host() {
    }

    /**
     * Starts the app's content providers and the services they start, as a device does before the
     * app runs (Robolectric skips them), then an activity and each activity it starts in turn, and
     * returns the last one. The services the app starts or binds run (ShadowAppServices).
     */
    public static Activity launch(Class<? extends Activity> first) {
        Context app = RuntimeEnvironment.getApplication();
        freshProcess();
        try {
            // A new process's FileProviders know no paths yet; the sandbox keeps the last test's.
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Then the services they started run (Firebase's init provider starts the token service);
        // those of apps that are not here (Play services) do not.
        shadowOf(Looper.getMainLooper()).idle();
        CONTROLLERS.clear();
        Activity activity = start(Robolectric.buildActivity(first));
        settle(300);
        return follow(activity);
    }

    /**
     * A device starts the app in a fresh process; in one test JVM the location engine's singletons
     * (and the local broadcasts they register with) would outlive the test that made them, so they
     * start empty, and the crash handler the engine installs is taken off again. ButterKnife's tap
     * debounce is a static flag that a posted task sets again; the end of a test can drop that task.
     */
    public static void freshProcess() {
        Thread.setDefaultUncaughtExceptionHandler(FIRST_HANDLER);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        String engine = "au.com.melmeren.point.net.engine.";
        for (String name : new String[] {"ServiceManager", "PointEngine", "RuleEngine", "ZoneRuleEngine", "PointService",
                "FenceCheckoutManager", "FenceChangeEvaluator", "DataStore", "PreferenceStore", "ServiceConfigCache",
                "CrashReporter", "LocationSampleBuilder", "LocationHistory", "MotionSensor", "SessionLogger", "BlueDotPointService",
                "android.support.v4.content.LocalBroadcastManager"}) {
            try {
                for (Field field : Class.forName(name.contains(".") ? name : engine + name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        if (field.getType() == boolean.class && field.getName().startsWith("is")) {
                            field.setBoolean(null, false);
                        } else if (!field.getType().isPrimitive() && !field.getType().isEnum() && field.getType() != Object.class) {
                            field.set(null, null);
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts what the activity asked to start, if anything, and returns the activity in front. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = start(Robolectric.buildActivity(type, next));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle(300);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private static Activity start(ActivityController<? extends Activity> controller) {
        CONTROLLERS.put(controller.get(), controller);
        return controller.setup().get();
    }

    /**
     * The activity in front has finished: as a device does, it pauses, the activity under it gets
     * its result (when it asked for one) before it resumes, then the finished one is destroyed.
     */
    public static Activity back(Activity finished, Activity under) {
        CONTROLLERS.get(finished).pause();
        CONTROLLERS.get(under).pause();
        shadowOf(under).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        CONTROLLERS.get(under).resume();
        CONTROLLERS.remove(finished).stop().destroy();
        settle(300);
        return under;
    }

    /** Recreates the activity from its saved state, as turning the device does; returns the new one. */
    public static Activity recreate(Activity activity) {
        ActivityController<? extends Activity> controller = CONTROLLERS.remove(activity);
        CONTROLLERS.put(controller.recreate().get(), controller);
        settle(300);
        return controller.get();
    }

    /** The user leaves the app, as the home button does, for about the given time, then comes back. */
    public static void away(Activity activity, long millis) {
        ActivityController<? extends Activity> controller = CONTROLLERS.get(activity);
        controller.pause().saveInstanceState(new Bundle()).stop();
        settle(millis);
        controller.restart().resume();
        settle(300);
    }

    /** Opens what a notification starts, as tapping it does, and returns the activity in front. */
    @SuppressWarnings("unchecked")
    public static Activity open(PendingIntent tapped) throws PendingIntent.CanceledException, ClassNotFoundException {
        tapped.send();
        Intent opened = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened = next;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
        Activity activity = start(Robolectric.buildActivity(type, opened));
        settle(300);
        return follow(activity);
    }

    /** Runs the main looper for about the given time, so timers and answers from the network run. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            step();
        }
    }

    /** The texts a user sees on the screen, one a line; an empty field shows its hint in brackets. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append(text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append('[').append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void png(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static long lastStep;

    /**
     * Moves the app's clock on by the real time since the last step and runs the main looper's
     * tasks due by then, one at a time: a frame of an endless animation schedules the next one
     * later (the vsync moves the clock on), so it can't keep the looper busy for ever.
     */
    private static void step() {
        sleep();
        long now = System.currentTimeMillis();
        // The real time since the last step, at least the time slept and at most 100 ms.
        long until = SystemClock.uptimeMillis() + Math.max(10, Math.min(100, now - lastStep));
        lastStep = now;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (Duration next = looper.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= until; next = looper.getNextScheduledTaskTime()) {
            looper.runOneTask();
        }
        if (SystemClock.uptimeMillis() < until) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A paused choreographer draws frames only as the clock goes on: it goes on with the time.
        if (ShadowChoreographer.isPaused()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
