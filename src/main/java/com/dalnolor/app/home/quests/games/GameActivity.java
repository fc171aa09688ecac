/*
 * Hosts one quest game: it reads a quest id from the launching intent and asks
 * GameActivityPresenter to load that quest's current game. When the presenter calls setUpGame, the
 * activity puts a GameFragment or a CrosswordFragment into the content frame. A mask with progress
 * dots covers the game until showMask(false) runs a timed countdown, which ends by calling
 * startQuiz on the fragment present. The presenter is attached in onCreate and onResume and
 * detached in onPause, and an event-bus subscription renewed on each resume finishes the activity
 * on logout.
 */
package com.dalnolor.app.home.quests.games;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.quests.Game;
import com.dalnolor.app.api.models.quests.NewQuest;
import com.dalnolor.app.app.BaseActivity;
import com.dalnolor.app.helpers.FttToast;
import com.dalnolor.app.helpers.RxBus;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.home.quests.games.crossword.CrosswordFragment;
import com.dalnolor.app.home.quests.games.game.GameFragment;
import com.dalnolor.app.service.FttLocationManager;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class GameActivity extends BaseActivity implements IGameActivity {

  /**
   * Result codes returned to the launching screen; onCreate sets RESULT_EVENT_STARTED at once, so
   * even an immediate exit reports that the game was started.
   */
  public static final int RESULT_EVENT_STARTED = 1001;
  public static final int RESULT_DIAMOND = 1002;
  public static final int RESULT_EVENT_COMPLETED = 1005;
  @BindView(R.id.tv_quizmask) TextView tvMask;
  @BindView(R.id.rl_quizmask) RelativeLayout rlQuizMask;
  @BindView(R.id.progress) DilatingDotsProgressBar progress;

  private GameActivityPresenter presenter;
  /**
   * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so the
   * first press never exits.
   */
  private long backPressed;
  private Disposable rxBusDisposable;
  private AlphaAnimation countDownAnimation;

  private NewQuest newQuest;

  public NewQuest getNewQuest() {
    return newQuest;
  }

  public void setNewQuest(NewQuest newQuest) {
    this.newQuest = newQuest;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game);
    ButterKnife.bind(this);
    setResult(RESULT_EVENT_STARTED);
    newQuest = NewQuest.getQuestByIds(getIntent().getIntExtra("QUEST", 0));
    presenter = new GameActivityPresenter(getMSVProgressHUD());
    // attachView must come before getGame, because the presenter creates the container for the
    // request's subscription when a view attaches.
    presenter.attachView(this);
    getGame(newQuest.getCurrentGame(), false);
  }

  public void getGame(int id, boolean autoStart) {
    presenter.getGame(id, autoStart);
  }

  @Override public void finish() {
    RxUtil.unSubscribe(rxBusDisposable);
    super.finish();
  }

  @Override protected void onDestroy() {
    RxUtil.unSubscribe(rxBusDisposable);
    super.onDestroy();
  }

  public void setLogoutSubscription() {
    GameActivity activity = this;
    // The lambda holds the activity captured above; the subscription is disposed in finish and
    // onDestroy, and replaced in onResume.
    RxUtil.unSubscribe(rxBusDisposable);
    rxBusDisposable = RxBus.get().toObservable().subscribe(o -> {
      if (o instanceof RxBus.LogOutEvent) {
        // -999 differs from the RESULT_ codes above, so the caller can tell a logout apart from a
        // normal end.
        activity.setResult(-999);
        Action action = () -> activity.finish();
        activity.stopService(new Intent(activity, FttLocationManager.class));
        // The location service stops at once, while finish runs only after a 500 ms delay through
        // the inherited delayedAction.
        activity.delayedAction(500, TimeUnit.MILLISECONDS, action);
      }
    });
  }

  /**
   * true shows the dots and the mask; false hides nothing directly but starts the countdown, which
   * hides the mask only at its end.
   */
  public void showMask(boolean show) {
    if (show) {
      progress.showNow();
      progress.setVisibility(View.VISIBLE);
      rlQuizMask.setVisibility(View.VISIBLE);
    } else {
      countDown(3);
    }
  }

  /**
   * Each step shows its number, fades it out over one second, then calls itself with count - 1:
   * from 3 the mask shows 3, 2, 1 and the go text, and the call with -1 starts the quiz about four
   * seconds later.
   */
  private void countDown(final int count) {
    tvMask.setTextSize(40);
    progress.hideNow();
    if (count == -1) {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_quiz_content);
      if (fragment == null) {
        return;
      }
      if (fragment instanceof GameFragment) {
        ((GameFragment) fragment).startQuiz();
      } else if (fragment instanceof CrosswordFragment) {
        ((CrosswordFragment) fragment).startQuiz();
      }
      rlQuizMask.setVisibility(View.GONE);
      return;
    }
    if (count == 0) {
      tvMask.setText(R.string.go_mask);
    } else {
      tvMask.setText(String.valueOf(count));
    }
    startTextAnimation(count);
  }

  private void startTextAnimation(final int count) {
    countDownAnimation = new AlphaAnimation(1.0f, 0.0f);
    countDownAnimation.setDuration(1000);
    countDownAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        countDown(count - 1);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    tvMask.startAnimation(countDownAnimation);
  }

  @Override protected void onResume() {
    super.onResume();
    // Attaching again also gives the presenter a fresh request container, since onPause disposed
    // the previous one.
    presenter.attachView(this);
    setLogoutSubscription();
  }

  @Override protected void onPause() {
    super.onPause();
    presenter.detachView();
    // This disposes the inherited disposable field, not rxBusDisposable, so a logout while paused
    // still finishes the game.
    RxUtil.unSubscribe(disposable);
    if (countDownAnimation != null) countDownAnimation.cancel();
  }

  public void replaceFragment(Fragment fragment, int containerId) {
    getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
  }

  @Override public void setUpGame(Game game, boolean autoStart) {
    // Any type other than exactly "crossword", including null, gets GameFragment; Objects.equals
    // avoids a null-pointer failure when the type is missing.
    if (!Objects.equals(game.getType(), "crossword")) {
      replaceFragment(GameFragment.getInstance(game, autoStart), R.id.fl_quiz_content);
    } else {
      replaceFragment(CrosswordFragment.getInstance(game, autoStart), R.id.fl_quiz_content);
    }
  }

  @Override public void onBackPressed() {
    // Exit needs two presses within 2000 ms: a press at t=5000 shows the hint and stores 5000; a
    // second at t=6500 passes (7000 > 6500) and reaches the game fragment, but one at t=7500 only
    // shows the hint again.
    if (backPressed + 2000 > System.currentTimeMillis()) {
      Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_quiz_content);
      if (fragment instanceof GameFragment) {
        ((GameFragment) fragment).onBackPressed();
      } else if (fragment instanceof CrosswordFragment) {
        ((CrosswordFragment) fragment).onBackPressed();
      }
      progress.hideNow();
      progress.onDetachedFromWindow();
    } else {
      FttToast.makeText(this, "Double tap to exit", Toast.LENGTH_SHORT).show();
      backPressed = System.currentTimeMillis();
    }
  }

  /**
   * The click listener makes the mask clickable, so it takes taps meant for the game beneath while
   * shown; the handler itself does nothing.
   */
  @OnClick(R.id.rl_quizmask) public void onClick() {
  }
}
