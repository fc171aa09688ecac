/*
 * Runs one timed crossword game inside GameActivity: it reads a Game from its arguments, fills a
 * grid of image tips and a grid of letter cells, and sends each outcome to CrosswordPresenter. The
 * presenter is attached in onResume and detached in onPause, and the interface callbacks
 * (showLocationCloud, startGame, setUpQuiz, showHint, showDialog) drive the screen between those
 * points. After the start button is pressed, startAnimations loads the variant images, and
 * imagesLoaded asks the presenter to build the table. Accept, timeout, skip and back-press all end
 * in presenter.updateGame. The flags completed, started, hintDialog and hinted, plus the diamond
 * balance, are shared across these paths and gate one another.
 */
package com.dalnolor.app.home.quests.games.crossword;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.db.GameDb;
import com.dalnolor.app.api.models.quests.Game;
import com.dalnolor.app.api.models.quests.NewQuest;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.AnimationListenerHelper;
import com.dalnolor.app.helpers.ImageQueueManager;
import com.dalnolor.app.helpers.RxBus;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.quests.dialog.GameAnswerDialogFragment;
import com.dalnolor.app.home.quests.dialog.SkipHintDialogFragment;
import com.dalnolor.app.home.quests.diamonds.diamond_shop.DiamondShopDialog;
import com.dalnolor.app.home.quests.games.GameActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Also serves as the listener for the image loader, the answer dialog, the skip/hint dialog and
 * the diamond shop dialog, so those callbacks arrive here.
 */
public class CrosswordFragment extends BaseFragment implements ICrosswordFragment,
        ImageQueueManager.IImageQueueManager, GameAnswerDialogFragment.IGameAnswerDialogFragment,
        SkipHintDialogFragment.ISkipHint, DiamondShopDialog.IDiamondShopDialog {

    @BindView(R.id.tv_crossword_accept) TextView tvCrosswordAccept;
    @BindView(R.id.tv_crossword_hint_btn) TextView tvCrosswordHintButton;
    @BindView(R.id.tv_crossword_timer) TextView tvCrosswordTimer;
    @BindView(R.id.tv_crossword_question) TextView tvCrosswordQuestion;
    @BindView(R.id.tv_hint_message) TextView tvHintMessage;
    @BindView(R.id.tv_quiz_cloud_content) AppCompatTextView tvHintCloud;
    @BindView(R.id.iv_quiz_cloud) ImageView ivHintCloud;
    @BindView(R.id.btn_crossword_start) TextView btnCrosswordStart;
    @BindView(R.id.pb_crossword_timer) ProgressBar pbCrosswordTimer;
    @BindView(R.id.nsw_cloud) NestedScrollView nswCloud;
    @BindView(R.id.iv_quiz_owl) ImageView ivQuizOwl;
    @BindView(R.id.toolbar_game_title) TextView toolbarGameTitle;
    @BindView(R.id.iv_shop_diamond) ImageView diamondImage;
    @BindView(R.id.tv_shop_diamond_amount) TextView tvDiamonds;
    @BindView(R.id.cl_crossword_bottom_bar) ConstraintLayout clCrosswordBar;
    @BindView(R.id.rl_crossword_timer) RelativeLayout rlCrosswordTimer;

    @BindView(R.id.cl_hint_view) ConstraintLayout clHintRoot;
    @BindView(R.id.iv_hint_hide) ImageView ivHideHint;

    @BindDrawable(R.drawable.btn_gray_crossword) Drawable btnGray;
    @BindDrawable(R.drawable.btn_orange_crossword) Drawable btnOrange;
    @BindDrawable(R.drawable.ic_owl_neutral) Drawable owlNeutral;
    @BindDrawable(R.drawable.ic_owl_wrong) Drawable owlWrong;
    @BindDrawable(R.drawable.ic_owl_correct) Drawable owlCorrect;

    @BindView(R.id.rv_crossword) RecyclerView rvCrossword;
    @BindView(R.id.rv_tips) RecyclerView rvTips;
    @BindView(R.id.expandable_crossword) ExpandableLayout expandableCrossword;

    /**
     * These two animations are shared by the question bar and the hint panel; each user sets its
     * own listener just before starting them.
     */
    Animation show;
    Animation hide;
    Unbinder unbinder;

    private CrosswordPresenter presenter;
    private Game game;
    private NewQuest newQuest;
    private Game.GameData gameData;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager gridTipLayoutManager;
    private CrosswordAdapter crosswordAdapter;
    private CrosswordTipsAdapter crosswordTipsAdapter;
    private ImageQueueManager imageQueueManager;
    /**
     * True when the fragment was created to replay at once; showLocationCloud clears it once the
     * location cloud has been shown.
     */
    private boolean autoStart;
    private ObjectAnimator animation;
    private CountDownTimer countDownTimer;
    private AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
    /**
     * Counts timer ticks, so it is whole seconds in both timer modes; wrongAnswer and onSkip
     * overwrite it with the full countdown time.
     */
    private long timeElapsed = 0;
    /**
     * Set in showDialog; after that, Accept is ignored and onResume skips the zone check.
     */
    private boolean completed = false;
    private boolean started = false;
    /**
     * Makes sure the red transition of the progress bar runs only once per countdown.
     */
    private boolean isRed = false;
    /**
     * Tracks whether the question bar is hidden, so that show and hide animations are not replayed
     * on a bar already in that state.
     */
    private boolean hidden = false;
    /**
     * hintVisible means the hint panel is on screen; hinted means a hint has been bought, either
     * now or earlier per GameDb.
     */
    private boolean hintVisible = false;
    private boolean hinted = false;
    private String hintMessage;
    /**
     * True while the skip/hint dialog is pending; it suppresses the zone recheck in onResume and
     * makes back-press finish instead of reporting a loss.
     */
    private boolean hintDialog;
    private GameAnswerDialogFragment gameAnswerDialogFragment;
    private SkipHintDialogFragment skipHintDialogFragment;
    private DiamondShopDialog diamondShopDialog;
    /**
     * Local diamond balance, read from SharedPreferences and replaced by updateDiamondsFromApi;
     * the skip and hint prices are checked against it.
     */
    private int diamonds;
    private static final String GAME = "game";
    private static final String AUTO = "auto";
    private GameActivity gameActivity;

    /**
     * Event-bus subscription made in onResume and disposed in onPause, so at most one is live
     * while the fragment is resumed.
     */
    private Disposable subscription;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_game_crossword;
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Both values go into the arguments bundle rather than fields, so they are available again in
     * onViewCreated when the view is rebuilt.
     */
    public static CrosswordFragment getInstance(Game game, boolean autoStart) {
        CrosswordFragment gameFragment = new CrosswordFragment();
        Bundle args = new Bundle();
        args.putBoolean(AUTO, autoStart);
        args.putParcelable(GAME, game);
        gameFragment.setArguments(args);
        return gameFragment;
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        gameActivity = (GameActivity) getActivity();

        hide = AnimationUtils.loadAnimation(gameActivity, R.anim.svslide_out_bottom);
        show = AnimationUtils.loadAnimation(gameActivity, R.anim.svslide_in_bottom);


        if (getArguments() == null) {
            gameActivity.finish();
        } else {
            autoStart = getArguments().getBoolean(AUTO);
            game = getArguments().getParcelable(GAME);
            if (game == null || !Objects.equals(game.getType(), "crossword")) {
                gameActivity.finish();
            }
        }
        // The game must be read before this point, because gameData, the presenter and the image
        // queue are all built from it.
        newQuest = gameActivity.getNewQuest();
        gameData = game.getGameData();
        presenter = new CrosswordPresenter(this);
        // The image queue is only constructed here; it is attached to this view in onResume, which
        // is where its callbacks begin.
        imageQueueManager = new ImageQueueManager(gameData.getVariants());
        setUpGame();
    }

    /**
     * Puts the screen in its pre-start state: the question bar is hidden, the start button is
     * visible, the grids are empty and the timer is built but not running.
     */
    private void setUpGame() {
        toolbarGameTitle.setText(gameActivity.getNewQuest().getTitle());
        ivQuizOwl.setImageDrawable(owlNeutral);
        hideQuestionBar();

        // A hint bought in an earlier session is restored from GameDb, so the button offers to
        // show it instead of offering to buy it.
        if (game.isHasHint()) {
            GameDb hintDb = GameDb.getHint(game.getId());
            clHintRoot.setVisibility(View.GONE);
            if (hintDb != null && hintDb.isHint()) {
                hinted = true;
                tvCrosswordHintButton.setText(R.string.show_hint);
                hintMessage = hintDb.getHintMessage();
                tvHintMessage.setText(hintMessage);
            } else {
                hinted = false;
                tvCrosswordHintButton.setText(R.string.need_a_hint);
            }
        }

        getDiamondsFromSP();
        diamondImage.setVisibility(View.INVISIBLE);
        tvDiamonds.setVisibility(View.INVISIBLE);

        // The timer and animator must exist before startQuiz, stop or onDestroyView run, since
        // those methods use them without a null check on countDownTimer.
        initCounter(game.isCountDown(), game.getCountDownTime());

        tvCrosswordQuestion.setVisibility(View.VISIBLE);
        btnCrosswordStart.setVisibility(View.VISIBLE);
        tvCrosswordAccept.setVisibility(View.GONE);
        tvCrosswordHintButton.setVisibility(View.GONE);

        expandableCrossword.collapse();

        // The tips grid starts with two columns; setUpQuiz widens it when there are more than four
        // variants.
        gridTipLayoutManager = new GridLayoutManager(gameActivity, 2, GridLayoutManager.VERTICAL, false);
        crosswordTipsAdapter = new CrosswordTipsAdapter(gameData.getVariants(), gameActivity);
        rvTips.setLayoutManager(gridTipLayoutManager);
        rvTips.setAdapter(crosswordTipsAdapter);
        rvTips.setNestedScrollingEnabled(false);
        rvTips.setHasFixedSize(true);

        // Five columns is only a starting value; setUpQuiz replaces it with the divider the
        // presenter supplies.
        gridLayoutManager = new GridLayoutManager(gameActivity, 5, GridLayoutManager.VERTICAL, false);
        crosswordAdapter = new CrosswordAdapter(gameActivity);
        rvCrossword.setLayoutManager(gridLayoutManager);
        rvCrossword.setAdapter(crosswordAdapter);
        rvCrossword.setNestedScrollingEnabled(false);
        rvCrossword.setHasFixedSize(true);
    }

    @OnClick({R.id.btn_crossword_start, R.id.tv_crossword_accept, R.id.tv_crossword_hint_btn, R.id.iv_hint_hide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hint_hide:
                if (hintVisible) {
                    hideHint();
                }
                break;
            case R.id.btn_crossword_start:
                presenter.quizStarted(game.getId());
                break;
            case R.id.tv_crossword_accept:
                // Validation runs only while the game is unfinished and every cell is filled;
                // otherwise the tap does nothing.
                if (!completed) {
                    if (crosswordAdapter.checkIfCompleted()) {
                        if (presenter.validateCrossword(crosswordAdapter.getAnswer())) {
                            correctAnswer();
                        } else {
                            wrongAnswer();
                        }
                    }
                }
                break;
            case R.id.tv_crossword_hint_btn:
                if (hintVisible) {
                    hideHint();
                } else if (hinted) {
                    showHint(hintMessage);
                } else {
                    // Opens the dialog with command 1, the same value onHintClick passes;
                    // onSkipClick passes 0.
                    showSkipHintDialog(1);
                }
                break;
        }
    }

    /**
     * Dividing by 2d avoids integer truncation: 7 variants give ceil(3.5) = 4 spans, whereas 7 / 2
     * would give 3. With four or fewer variants the span count stays at 2.
     */
    @Override
    public void setUpQuiz(List<String> letterList, int quizDivider) {
        gridLayoutManager.setSpanCount(quizDivider);
        if (gameData.getVariants().size() > 4) {
            gridTipLayoutManager.setSpanCount((int) Math.ceil(gameData.getVariants().size() / 2d));
        }
        // The layout managers are set again so that both grids re-lay out with the new span counts
        // before the letters are added.
        rvTips.setLayoutManager(gridTipLayoutManager);
        rvCrossword.setLayoutManager(gridLayoutManager);
        crosswordAdapter.addAnswer(letterList);
    }

    /**
     * Visibility is set before the animation starts, so the bar counts as hidden at once, whatever
     * the animation listener does.
     */
    private void hideQuestionBar() {
        clCrosswordBar.setVisibility(View.GONE);
        clCrosswordBar.startAnimation(hide);
        hidden = true;
    }

    private void showQuestionBar() {
        clCrosswordBar.setVisibility(View.VISIBLE);
        clCrosswordBar.startAnimation(show);
        hidden = false;
    }

    @Override
    public void showLocationCloud(boolean show) {
        // Both listeners are pointed back at the question bar because showHint and hideHint
        // retarget the same animation objects to the hint panel.
        this.hide.setAnimationListener(new AnimationListenerHelper(clCrosswordBar, false));
        this.show.setAnimationListener(new AnimationListenerHelper(clCrosswordBar, true));
        if (show) {
            tvHintCloud.setVisibility(View.VISIBLE);
            ivHintCloud.setVisibility(View.VISIBLE);
            nswCloud.setVisibility(View.VISIBLE);
            tvHintCloud.setText(game.getCloudMessage());
            // Once the cloud has been shown, leaving the zone later brings back the question bar
            // instead of starting the quiz automatically.
            autoStart = false;
            if (!hidden) {
                clCrosswordBar.setVisibility(View.VISIBLE);
                clCrosswordBar.startAnimation(hide);
                hidden = !hidden;
            }
        } else {
            tvHintCloud.setVisibility(View.GONE);
            nswCloud.setVisibility(View.GONE);
            ivHintCloud.setVisibility(View.GONE);
            // Only a fragment created with autoStart (a replay after a wrong answer) starts by
            // itself here, and only if the cloud was never shown first.
            if (autoStart) {
                presenter.quizStarted(game.getId());
            }
            if (hidden && !autoStart) {
                showQuestionBar();
            }
        }
    }

    @Override
    public void startGame() {
        if (hidden) {
            showQuestionBar();
        }
        startAnimations();
    }

    /**
     * The mask set in startAnimations is removed here. Tip bitmaps are handed over 1.5 s after the
     * table is requested, so the expand animation can run first.
     */
    @Override
    public void imagesLoaded(HashMap<String, Bitmap> imagesMap) {
        gameActivity.showMask(false);
        presenter.prepareCrosswordTable(game);
        delayedAction(1500, TimeUnit.MILLISECONDS, () -> crosswordTipsAdapter.add(imagesMap));
    }

    @Override
    public void imagesLoadFailed() {
        Toast.makeText(gameActivity, "Image load failed. Please retry", Toast.LENGTH_SHORT).show();
        gameActivity.finish();
    }

    /**
     * Depends on initCounter having built both countDownTimer and animation; the animator is
     * started only when one exists.
     */
    public void startQuiz() {
        started = true;
        tvCrosswordQuestion.setText(gameData.getQuestion());
        countDownTimer.start();
        if (animation != null) {
            animation.start();
        }
    }

    public void correctAnswer() {
        ivQuizOwl.setImageDrawable(owlCorrect);
        presenter.updateGame(newQuest.getEventId(), newQuest.getQId(), game.getId(), true, timeElapsed, false, diamonds);
    }

    /**
     * Records the whole allowed time rather than the time used: with a 60-second countdown,
     * timeElapsed becomes 60 however many ticks have passed.
     */
    public void wrongAnswer() {
        ivQuizOwl.setImageDrawable(owlWrong);
        timeElapsed = game.getCountDownTime();
        presenter.updateGame(newQuest.getEventId(), newQuest.getQId(), game.getId(), false, timeElapsed, false, diamonds);
    }

    /**
     * Any earlier answer dialog is dismissed and the transaction is prepared at once, but the new
     * dialog is shown only after 300 ms.
     */
    private void showGameAnswerDialog(boolean isCorrect, boolean questCompleted, boolean finalGame) {
        if (gameAnswerDialogFragment != null) {
            gameAnswerDialogFragment.dismiss();
        }
        FragmentTransaction transaction = clearDialog();
        Action runnable = () -> {
            gameAnswerDialogFragment = GameAnswerDialogFragment.getQuizDialog(game, isCorrect, questCompleted, finalGame, hinted);
            gameAnswerDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
            gameAnswerDialogFragment.show(transaction, "dialog");
        };
        delayedAction(300, TimeUnit.MILLISECONDS, runnable);
    }

    private void showSkipHintDialog(int commandId) {
        // Set before the dialog opens so that onResume and onBackPressed treat the game as paused
        // while the user decides.
        hintDialog = true;
        FragmentTransaction transaction = clearDialog();
        Action runnable = () -> {
            skipHintDialogFragment = SkipHintDialogFragment.getInstance(game, commandId);
            skipHintDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
            skipHintDialogFragment.show(transaction, "dialog");
        };
        delayedAction(300, TimeUnit.MILLISECONDS, runnable);
    }

    private void buyDiamondDialog() {
        FragmentTransaction transaction = clearDialog();
        Action runnable = () -> {
            diamondShopDialog = DiamondShopDialog.getInstance(true);
            diamondShopDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
            diamondShopDialog.show(transaction, "dialog");
        };
        delayedAction(300, TimeUnit.MILLISECONDS, runnable);
    }

    /**
     * Dismisses both dialogs and removes any fragment tagged "dialog". The returned transaction is
     * added to the back stack and is committed either by show() or directly, as in onSkip.
     */
    private FragmentTransaction clearDialog() {
        if (skipHintDialogFragment != null) {
            skipHintDialogFragment.dismiss();
        }
        if (diamondShopDialog != null) {
            diamondShopDialog.dismiss();
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        return ft;
    }

    @Override
    public void showDialog(boolean isCorrect, boolean questCompleted, boolean finalGame) {
        // Stops the timer and detaches the image loader before the result dialog appears, so no
        // later tick or onFinish can report a second outcome.
        stop();
        if (isCorrect) {
            GameDb.setDiscovered(game.getId(), false);
        }
        completed = true;
        // When the quest is completed, the quest is updated with this result; otherwise it is only
        // re-read. In both cases the local newQuest is refreshed from the activity.
        if (questCompleted) {
            gameActivity.setNewQuest(NewQuest.updateQuestByIds(newQuest.getQId(), isCorrect));
        } else {
            gameActivity.setNewQuest(NewQuest.getQuestByIds(newQuest.getQId()));
        }
        newQuest = gameActivity.getNewQuest();
        showGameAnswerDialog(isCorrect, questCompleted, finalGame);
    }

    @Override
    public void onSureClick(boolean isCorrect, boolean questCompleted, boolean finalGame) {
        // A correct answer goes to the quest's current game, the next quest's first game, or
        // closes the activity; a wrong one replaces this fragment with a fresh copy that starts by
        // itself.
        if (isCorrect) {
            if (!questCompleted) {
                gameActivity.getGame(gameActivity.getNewQuest().getCurrentGame(), true);
            } else if (finalGame) {
                gameActivity.setResult(1005);
                gameActivity.finish();
            } else {
                NewQuest nextQuest = NewQuest.getNextQuest(newQuest);
                if (nextQuest != null) {
                    nextQuest.setCurrentGame(nextQuest.getListOfGames().get(0));
                    gameActivity.setNewQuest(nextQuest);
                    gameActivity.getGame(nextQuest.getCurrentGame(), true);
                } else {
                    gameActivity.finish();
                }
            }
        } else {
            gameActivity.replaceFragment(getInstance(game, true), R.id.fl_quiz_content);
        }
    }

    @Override
    public void onNotNowClick() {
        gameActivity.finish();
    }

    @Override
    public void onSkip() {
        clearDialog().commit();
        hintDialog = false;
        // The full countdown time is recorded before the balance check. With 10 diamonds and a
        // skip price of 3, the game is reported as correct and skipped, with a new balance of 7;
        // with 2 diamonds the shop opens instead.
        timeElapsed = game.getCountDownTime();
        if (diamonds >= game.getSkipPrice()) {
            ivQuizOwl.setImageDrawable(owlCorrect);
            presenter.updateGame(newQuest.getEventId(), newQuest.getQId(), game.getId(), true, timeElapsed, true, diamonds - game.getSkipPrice());
        } else {
            buyDiamondDialog();
        }
    }

    @Override
    public void onHint() {
        // hintDialog is cleared only when the hint is affordable; when the shop opens instead, the
        // flag stays set.
        if (diamonds >= game.getHintPrice()) {
            hintDialog = false;
            presenter.getQuizHint(game.getId(), game.getHintPrice(), diamonds);
        } else {
            buyDiamondDialog();
        }
    }

    @Override
    public void onSkipClick() {
        showSkipHintDialog(0);
    }

    @Override
    public void onHintClick() {
        showSkipHintDialog(1);
    }

    @Override
    public void onNoClick() {
        hintDialog = false;
    }

    @Override
    public void showHint(String hint) {
        // Games without hints ignore this call. If the game has already ended, the answer dialog
        // is reopened as a plain failure after the hint is shown.
        if (game.isHasHint()) {
            hintMessage = hint;
            hintVisible = true;
            hinted = true;
            tvHintMessage.setText(hintMessage);
            tvCrosswordHintButton.setText(R.string.show_hint);
            show.setAnimationListener(new AnimationListenerHelper(clHintRoot, true));
            clHintRoot.startAnimation(show);
            if (completed) {
                showGameAnswerDialog(false, false, false);
            }
        }
    }

    private void hideHint() {
        hintVisible = false;
        hide.setAnimationListener(new AnimationListenerHelper(clHintRoot, false));
        clHintRoot.startAnimation(hide);
    }

    @Override
    public void onConfirm() {
        gameActivity.setResult(1002);
        gameActivity.finish();
    }

    @Override
    public void onCancel() {
        hintDialog = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
        // The image queue may already be attached from an earlier resume, so it is attached only
        // when it is not.
        if (imageQueueManager != null && !imageQueueManager.isAttached()) {
            imageQueueManager.attachToView(this);
        }

        // The location check runs only on the presenter's first run, and only while no hint dialog
        // is pending and the game is unfinished.
        if (!hintDialog && !completed && presenter.isFirstRun()) {
            presenter.checkIfInZone(game);
        }
        setGameSubscriber();
    }

    /**
     * Shared by showDialog and onDestroyView: it cancels the timer, ends and cancels the animator,
     * and detaches the image loader.
     */
    private void stop() {
        countDownTimer.cancel();
        animation.end();
        imageQueueManager.detachFromView();
        animation.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
        RxUtil.unSubscribe(subscription);
    }

    public void onBackPressed() {
        // Leaving mid-game with no dialog open reports a failed attempt with the time used so far;
        // in every other case the activity just closes.
        if (!completed && started && !hintDialog) {
            presenter.updateGame(newQuest.getEventId(), newQuest.getQId(), game.getId(), false, timeElapsed, false, diamonds);
        } else {
            gameActivity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stop();
        unbinder.unbind();
    }

    /**
     * The mask stays up until imagesLoaded or imagesLoadFailed. The 100 ms fade of the start
     * button matches the 100 ms delay before it is removed and the timer is shown.
     */
    private void startAnimations() {
        gameActivity.showMask(true);
        imageQueueManager.loadImages(gameActivity);
        tvCrosswordQuestion.setVisibility(View.INVISIBLE);
        if (game.isHasHint()) {
            tvCrosswordHintButton.setVisibility(View.VISIBLE);
        }
        tvCrosswordAccept.setVisibility(View.VISIBLE);
        fadeOut.setDuration(100);
        expandableCrossword.expand(true);
        btnCrosswordStart.startAnimation(fadeOut);
        delayedAction(100, TimeUnit.MILLISECONDS, () -> {
            btnCrosswordStart.setVisibility(View.GONE);
            rlCrosswordTimer.setVisibility(View.VISIBLE);
        });
    }

    void initCounter(boolean countDown, int quizCountDownSeconds) {
        if (countDown) {
            // In countdown mode the bar holds hundredths of a second: 60 s gives quizCounter 60000
            // ms and a max of 6000, and the animator brings progress down to 0 over 60000 ms.
            int quizCounter = 1000 * quizCountDownSeconds;
            pbCrosswordTimer.setMax(quizCounter / 10);
            pbCrosswordTimer.setProgress(quizCounter / 10);

            animation = ObjectAnimator.ofInt(pbCrosswordTimer, "progress", 0);
            animation.setDuration(quizCounter);
            animation.setInterpolator(new LinearInterpolator());

            countDownTimer = new CountDownTimer(quizCounter, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeElapsed++;
                    tvCrosswordTimer.setText(Utils.formatTimer(millisUntilFinished));
                    // With 60 s, the threshold is 0.025 × 60000 = 1500 progress units, a quarter
                    // of the 6000 max. Progress reaches it after 45 s, so the bar turns red for
                    // the last 15 s.
                    if (pbCrosswordTimer.getProgress() < 0.025 * quizCounter) {
                        if (!isRed) {
                            TransitionDrawable drawable = (TransitionDrawable) pbCrosswordTimer.getProgressDrawable();
                            drawable.startTransition(250);
                            isRed = true;
                        }
                    }
                }

                @Override
                public void onFinish() {
                    tvCrosswordTimer.setText(R.string.time_out);
                    // Runs wrongAnswer on timeout, which marks this attempt as a loss.
                    countDownTimer.cancel();
                    wrongAnswer();
                }
            };

        } else {
            pbCrosswordTimer.setIndeterminateDrawable(gameActivity.getDrawable(R.drawable.progress_circular_quiz));
            pbCrosswordTimer.setMax(180);
            pbCrosswordTimer.setProgress(30);

            // In count-up mode the bar spins without end instead of draining, and the timer uses
            // Long.MAX_VALUE as an open-ended duration.
            animation = ObjectAnimator.ofFloat(pbCrosswordTimer, "rotation", 0, 360);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(5000L);
            animation.setRepeatCount(Animation.INFINITE);

            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeElapsed++;
                    // The display is built from the tick count, one second per tick, rather than
                    // from millisUntilFinished.
                    tvCrosswordTimer.setText(Utils.formatTimer(1000 * timeElapsed));
                }

                @Override
                public void onFinish() {
                    tvCrosswordTimer.setText(Utils.formatTimer(1000 * timeElapsed));
                    countDownTimer.cancel();
                    wrongAnswer();
                }
            };
        }
    }

    private void getDiamondsFromSP() {
        SharedPreferences sharedPref =
                gameActivity.getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
        // A balance that has never been stored reads as 0.
        diamonds = sharedPref.getInt(getString(R.string.shared_pref_diamonds), 0);
        tvDiamonds.setText(String.valueOf(diamonds));
    }

    @Override
    public void updateDiamondsFromApi(int newDiamondAmount) {
        SharedPreferences sharedPref =
                gameActivity.getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(getString(R.string.shared_pref_diamonds), newDiamondAmount);
        // A timestamp is stored next to the amount; apply() writes both in the background while
        // the field and label update right away.
        editor.putLong(getString(R.string.shared_pref_diamonds_update_time), System.currentTimeMillis());
        editor.apply();
        diamonds = newDiamondAmount;
        tvDiamonds.setText(String.valueOf(newDiamondAmount));
    }

    private void setGameSubscriber() {
        // Each blue-dot event from the bus triggers a fresh zone check for this game.
        subscription = RxBus.get().toObservable().subscribe(object -> {
            if (object instanceof RxBus.BluDotEvent) {
                presenter.checkIfInZone(game);
            }
        });
    }
}
