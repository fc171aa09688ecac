package com.dalnolor.app.app;

/**
 * Progress, success and error messages that presenters show through their screen.
 */
public interface ISVProgress {

    void showSVProgress();

    void showSVProgress(String status);

    void hidePSVProgress();

    void showPSVPError(String error);

    /**
     * Shows a generic error for failures that carry no message.
     */
    void showPSVPErrorInternal();

    void showSuccess();

    void showSuccessNoStatus();
}
