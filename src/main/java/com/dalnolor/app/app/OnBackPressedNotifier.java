/*
 * Lets screens register and unregister as the handler of their host's back press.
 */
package com.dalnolor.app.app;

public interface OnBackPressedNotifier {

    void registerOnBackPressedListener(IBaseActivity listener);

    void unregisterOnBackPressedListener(IBaseActivity listener);
}
