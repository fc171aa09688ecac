/*
 * Contract the payment presenter uses to hand the card list to the screen and to remove deleted
 * rows.
 */
package com.dalnolor.app.home.profile.settings.payment;

import com.dalnolor.app.api.models.StripeCard;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IPaymentFragment extends MvpView {
    void setupCardList(List<StripeCard> cardList);

    void deleteCardItem(int position);
}
