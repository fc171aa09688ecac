/*
 * Adds to the game view contract the call that lets the crossword presenter lay out its cell list
 * in a grid with the given column count.
 */
package com.dalnolor.app.home.quests.games.crossword;

import com.dalnolor.app.app.MvpView;
import com.dalnolor.app.home.quests.games.game.IGameFragment;

import java.util.List;

public interface ICrosswordFragment extends IGameFragment, MvpView {
  void setUpQuiz(List<String> adjustedAnswers, int columnCount);
}
