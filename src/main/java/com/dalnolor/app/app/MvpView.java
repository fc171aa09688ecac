package com.dalnolor.app.app;

/**
 * Marker of the views that presenters drive.
 */
public interface MvpView {
}
