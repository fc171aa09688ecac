/*
 * Robolectric test that launches the app at SplashActivity with no stored session and checks that
 * it ends on LoginActivity showing StartFragment with both account buttons visible. Host.launch
 * follows each activity that gets started, so the activity checked is the last one in that chain.
 */
package com.dalnolor.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalnolor.app.host.Host;
import com.dalnolor.app.login.LoginActivity;
import com.dalnolor.app.login.fragments.start.StartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void newUserReachesTheStartScreen() {
        Activity activity = Host.launch(SplashActivity.class);

        assertTrue(activity instanceof LoginActivity);
        assertTrue(((LoginActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof StartFragment);
        // The collected screen text becomes the failure message, so a failed check shows what the
        // screen held.
        String texts = Host.texts(activity.getWindow().getDecorView());
        assertTrue(texts, activity.findViewById(R.id.rl_acc_btn).isShown() && activity.findViewById(R.id.tv_signin_btn).isShown());
    }
}
