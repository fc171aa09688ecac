/*
 * View role the game presenter calls to display a game it loaded.
 */
package com.dalnolor.app.home.quests.games;

import com.dalnolor.app.api.models.quests.Game;
import com.dalnolor.app.app.MvpView;

public interface IGameActivity extends MvpView {
  void setUpGame(Game quest, boolean autoStart);
}
