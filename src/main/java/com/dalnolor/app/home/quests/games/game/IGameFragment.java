/*
 * View side of the game screen, driven by GameFragmentPresenter with hints, result dialogs, game
 * start, the location cloud and diamond updates.
 */
package com.dalnolor.app.home.quests.games.game;

import com.dalnolor.app.app.MvpView;

public interface IGameFragment extends MvpView {
    void showHint(String hint);

    void showDialog(boolean correct, boolean canShowDescription, boolean isLast);

    void startGame();

    void showLocationCloud(boolean isAvailable);

    void updateDiamondsFromApi(int diamondsFromApi);
}
