package com.dalnolor.app.host;

import android.app.Activity;
import android.view.View;

import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.api.StandIn;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-ins of the game's server and of the location
 * engine's backend on 127.0.0.1, points the app at them, launches the app from its launcher
 * activity in Robolectric, lets the first screen settle, writes target/screen.png and prints the
 * texts it shows. With -Duser=... and -Dpassword=... a user of the stand-in is signed in first.
 * It is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        StandIn.start();
        StandIn.engine();
        String user = System.getProperty("user");
        // Without -Duser nobody is signed in, and no password is read.
        if (user != null) {
            StandIn.signIn(user, System.getProperty("password"));
        }
        Activity activity = Host.launch(SplashActivity.class);
        // -Dsettle overrides how long the first screen is given to settle; unset, it is 2000.
        Host.settle(Long.getLong("settle", 2000));
        // The decor view is the window's root, so the picture and the texts cover the whole
        // activity window, not only its content.
        View screen = activity.getWindow().getDecorView();
        Host.png(screen, new File("target/screen.png"));
        System.out.println("== " + activity.getClass().getSimpleName() + " (target/screen.png)");
        System.out.print(Host.texts(screen));
    }
}
