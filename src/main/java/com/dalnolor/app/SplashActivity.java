package com.dalnolor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.login.LoginActivity;

/**
 * The launcher: a signed-in user goes home, anyone else to the start screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = UserSession.get().isUserLoggedIn();
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        // finish() takes the splash off the back stack, so back from the next screen leaves the
        // app instead of landing here.
        finish();
    }
}
