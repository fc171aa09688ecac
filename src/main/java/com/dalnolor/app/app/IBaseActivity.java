package com.dalnolor.app.app;

/**
 * A screen that handles the back press itself while it is registered.
 */
public interface IBaseActivity {

    /**
     * Runs on a back press while this screen is registered with an OnBackPressedNotifier.
     */
    void onBPressed();
}
