/*
 * Callbacks a payment view exposes beyond MvpView: card list setup, team dialog, reset,
 * single-player purchase.
 */
package com.dalnolor.app.home.events.event_payment;

import com.dalnolor.app.api.models.StripeCard;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IEventPaymentFragment extends MvpView {

  void setupCardList(List<StripeCard> mCardList);

  void showCreateTeamDialog();

  void reset();

  void onSingePlayerBought();
}
