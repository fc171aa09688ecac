/*
 * View callbacks the presenter uses to deliver the saved cards and the diamond balance after a
 * charge.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_payment;

import com.dalnolor.app.api.models.StripeCard;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IDiamondPaymentFragment extends MvpView {

    void setupCardList(List<StripeCard> stripeCards);

    void onSuccessCharge(int diamonds);
}
