package com.dalnolor.app.home.profile.settings.payment.add;

import com.dalnolor.app.app.MvpView;

/**
 * View calls the add-card presenter makes during validation and after the card is saved.
 */
public interface IPaymentFragmentAdd extends MvpView {

    /**
     * Called before each round of checks, so only the current failures show.
     */
    void clearAllErrors();

    void onCardNumberValidationFailed();

    void onExpiryValidationFailed();

    void onCvvValidationFailed();

    void onCardAdded();
}
