/*
 * Runs one quest game screen: it reads a Game from the fragment arguments, builds the question and
 * answer panels that fit the game type, and reports results through GameFragmentPresenter, which
 * calls back into the IGameFragment methods here. The flow is setup, then a zone check
 * (showLocationCloud), then the start button or auto start (presenter.quizStarted), then startGame
 * and startQuiz, and finally correctAnswer, wrongAnswer, onSkip or onBackPressed, which feed
 * presenter.updateGame. The presenter answers with showDialog, and the dialog callbacks decide
 * whether to retry, move to the next game or quest, or finish the activity. Diamond balance, hint
 * state and the flags completed, started and hidden are shared by all these steps.
 */
package com.dalnolor.app.home.quests.games.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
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
import com.dalnolor.app.helpers.FttToast;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RxBus;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.TouchImageView;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.quests.dialog.GameAnswerDialogFragment;
import com.dalnolor.app.home.quests.dialog.SkipHintDialogFragment;
import com.dalnolor.app.home.quests.diamonds.diamond_shop.DiamondShopDialog;
import com.dalnolor.app.home.quests.games.GameActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.cachapa.expandablelayout.ExpandableLayout;

public class GameFragment extends BaseFragment implements IGameFragment,
        GameAnswerDialogFragment.IGameAnswerDialogFragment, SkipHintDialogFragment.ISkipHint,
        DiamondShopDialog.IDiamondShopDialog {


    /**
     * Bundle keys used by getInstance and read back in onViewCreated.
     */
    private static final String GAME = "game";
    private static final String AUTO = "auto";

    @BindView(R.id.iv_quiz_cloud)
    ImageView ivHintCloud;

    @BindView(R.id.pb_quiz_timer)
    ProgressBar pbQuizTimer;
    @BindView(R.id.tv_quiz_timer)
    TextView tvCounterQuiz;
    @BindView(R.id.rl_quiz_timer)
    RelativeLayout rlQuizTimer;

    @BindView(R.id.iv_quiz_owl)
    ImageView ivQuizOwl;
    @BindView(R.id.cl_hint_view)
    ConstraintLayout clHintRoot;
    @BindView(R.id.tv_hint_head)
    TextView tvHintHead;

    @BindView(R.id.iv_hint_hide)
    ImageView ivHideHint;

    @BindView(R.id.tv_hint_message)
    TextView tvHintMessage;
    @BindView(R.id.tv_quiz_cloud_content)
    AppCompatTextView tvHintCloud;
    @BindView(R.id.include_quiz_question)
    FrameLayout includeQuizQuestion;
    @BindView(R.id.include_quiz_answers)
    FrameLayout includeQuizAnswers;

    @BindView(R.id.nsw_cloud)
    NestedScrollView nswCload;
    @BindView(R.id.btn_quiz_start)
    TextView btnQuizStart;
    @BindView(R.id.tv_quiz_question)
    TextView tvQuizQuestion;
    @BindView(R.id.cl_quiz_container)
    ConstraintLayout clQuizContainer;
    @BindView(R.id.cl_game_root)
    ConstraintLayout root;
    @BindDrawable(R.drawable.ic_owl_neutral)
    Drawable owlNeutral;
    @BindDrawable(R.drawable.ic_owl_correct)
    Drawable owlCorrect;
    @BindDrawable(R.drawable.ic_owl_wrong)
    Drawable owlWrong;
    @BindDrawable(R.drawable.btn_circle_orange)
    Drawable orange;
    @BindDrawable(R.drawable.btn_circle_gray)
    Drawable gray;
    @BindView(R.id.iv_shop_diamond)
    ImageView diamondImage;
    @BindView(R.id.tv_shop_diamond_amount)
    TextView tvDiamonds;
    @BindView(R.id.fl_expanded_root)
    FrameLayout flExpandedPicture;
    @BindView(R.id.iv_expanded_picture)
    TouchImageView ivExpandedPicture;
    @BindView(R.id.toolbar_game_title)
    TextView toolbar;

    Unbinder unbinder;
    private ExpandableLayout expandable;
    private View question;
    private View answer;
    private String quizType;
    private GameAnswerDialogFragment gameAnswerDialogFragment;
    private NewQuest newQuest;
    private GameViewHelper helper;
    private SkipHintDialogFragment skipHintDialogFragment;
    /**
     * True while the skip/hint dialog flow is open, so onResume skips the zone check and
     * onBackPressed finishes instead of reporting a loss.
     */
    private boolean hintDialog;
    private DiamondShopDialog diamondShopDialog;

    /**
     * Shared slide animations; initAnsAbcd, initAnsInput and the question bar methods all reassign
     * them, so their value depends on which ran last.
     */
    private Animation show, hide;
    private AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
    private AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);

    private Game game;
    private Game.GameData gameData;
    private GameActivity gameActivity;
    private GameFragmentPresenter presenter;
    /**
     * completed is set once the presenter asks for the result dialog; started is set in startQuiz;
     * hidden mirrors whether the question bar is off screen.
     */
    private boolean completed = false;
    private boolean started = false;
    private boolean input = false;
    /**
     * autoStart comes from the arguments and makes the zone check start the quiz without a button
     * press; hinted means a hint was already bought for this game.
     */
    private boolean autoStart = false;
    private boolean hidden = true;
    private boolean hinted = false;

    public ProgressBar getPbQuizTimer() {
        return pbQuizTimer;
    }

    public RelativeLayout getRlQuizTimer() {
        return rlQuizTimer;
    }

    public TextView getTvCounterQuiz() {
        return tvCounterQuiz;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The auto flag is true when onSureClick recreates the fragment for a retry, so the new game
     * starts on its own once the zone check passes.
     */
    public static GameFragment getInstance(Game game, boolean auto) {
        GameFragment fragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AUTO, auto);
        bundle.putParcelable(GAME, game);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The host must be a GameActivity, since the cast is unchecked and the activity supplies
        // the quest, the mask and navigation.
        gameActivity = (GameActivity) getActivity();
        if (getArguments() == null) gameActivity.finish();
        else {
            autoStart = getArguments().getBoolean(AUTO);
            game = getArguments().getParcelable(GAME);
            // Crossword games are not handled by this screen, so the activity is closed for them.
            if (game == null || Objects.equals(game.getType(), "crossword")) gameActivity.finish();
        }
        newQuest = gameActivity.getNewQuest();
        quizType = game.getType();
        gameData = game.getGameData();
        presenter = new GameFragmentPresenter(this);
        setUpGame();
    }

    private void setUpGame() {
        toolbar.setText(gameActivity.getNewQuest().getTitle());
        ivQuizOwl.setImageDrawable(owlNeutral);
        // Hint state comes from the local GameDb record: a stored hint makes the hint row offer
        // "show hint" with the saved text, otherwise it offers to buy one.
        if (game.isHasHint()) {
            GameDb gameDb = GameDb.getHint(game.getId());
            tvHintMessage.setVisibility(View.GONE);
            ivHideHint.setVisibility(View.GONE);
            if (gameDb != null && gameDb.isHint()) {
                hinted = true;
                hintMessage = gameDb.getHintMessage();
                tvHintHead.setText(R.string.show_hint);
            } else {
                hinted = false;
                tvHintMessage.setVisibility(View.GONE);
                ivHideHint.setVisibility(View.GONE);
                tvHintHead.setText(R.string.need_a_hint);
            }
        }
        // The hint row stays hidden until startGame, and the diamond counter stays invisible until
        // startQuiz.
        clHintRoot.setVisibility(View.GONE);
        getDiamondsFromSP();
        hideQuestionBar();
        helper = new GameViewHelper(gameActivity, this, gameData);
        // The helper owns the timer and the view holders; the counter is set up here but only runs
        // after startTimer in startQuiz.
        helper.initCounter(game.isCountDown(), game.getCountDownTime());
        input = false;
        diamondImage.setVisibility(View.INVISIBLE);
        tvDiamonds.setVisibility(View.INVISIBLE);
        // Input types set input to true, which later makes correctAnswer finish on the first
        // correct call and makes setPicture add a text answer panel; any unknown type leaves the
        // screen.
        switch (quizType) {
            case "question-pictures-input":
                input = true;
                setPicture();
                break;
            case "question-picture-variants":
                setPictureAbcd();
                break;
            case "question-variants":
                setVariantAbcd();
                break;
            case "question-input":
                input = true;
                setUpRiddle();
                break;
            case "question-pictures":
                setPicture();
                break;
            default:
                gameActivity.onBackPressed();
                break;
        }
    }

    /**
     * Starts hidden; the bar is slid in later by showLocationCloud or startGame.
     */
    private void hideQuestionBar() {
        hide = AnimationUtils.loadAnimation(gameActivity, R.anim.slide_out_top);
        clQuizContainer.setVisibility(View.GONE);
        clQuizContainer.startAnimation(hide);
        hidden = true;
    }

    private void showQuestionBar() {
        show = AnimationUtils.loadAnimation(gameActivity, R.anim.slide_in_top);
        clQuizContainer.setVisibility(View.VISIBLE);
        clQuizContainer.startAnimation(show);
        hidden = false;
    }

    @OnClick({R.id.btn_quiz_start, R.id.cl_hint_view, R.id.fl_expanded_root, R.id.iv_expanded_picture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_hint_view:
                // The hint row toggles: an open hint is closed, a bought hint is shown again from
                // hintMessage, and otherwise the buy dialog opens in hint mode (value 1, as in
                // onHintClick).
                if (hintVisible) hideHint();
                else if (hinted) showHint(hintMessage);
                else showSkipHintDialog(1);
                break;
            case R.id.btn_quiz_start:
                // The presenter decides whether the game may start and then calls startGame.
                presenter.quizStarted(game.getId());
                break;
            case R.id.fl_expanded_root:
            case R.id.iv_expanded_picture:
                hidePictureExpanded();
                break;
        }
    }

    /**
     * Called by the presenter with the zone result; active shows the cloud text and cancels
     * autoStart, inactive hides the cloud and either shows the bar or, with autoStart, starts the
     * quiz directly.
     */
    @Override
    public void showLocationCloud(boolean active) {
        Animation hideQuiz = AnimationUtils.loadAnimation(gameActivity, R.anim.slide_out_top);
        Animation showQuiz = AnimationUtils.loadAnimation(gameActivity, R.anim.slide_in_top);
        // The listeners take the container visibility with the animation, so hiding the quiz does
        // not need a setVisibility call here.
        hideQuiz.setAnimationListener(new AnimationListenerHelper(clQuizContainer, false));
        showQuiz.setAnimationListener(new AnimationListenerHelper(clQuizContainer, true));

        if (active) {
            if (!hidden) {
                clQuizContainer.startAnimation(hideQuiz);
                // Flips hidden only when the bar was actually animated, keeping the flag in step
                // with the screen.
                hidden = !hidden;
            }
            autoStart = false;
            tvHintCloud.setVisibility(View.VISIBLE);
            ivHintCloud.setVisibility(View.VISIBLE);
            nswCload.setVisibility(View.VISIBLE);
            tvHintCloud.setMovementMethod(new ScrollingMovementMethod());
            tvHintCloud.setText(Utils.fromHtml(String.format(getString(R.string.html_for_json), game.getCloudMessage())));
        } else {
            if (hidden && !autoStart) {
                clQuizContainer.setVisibility(View.VISIBLE);
                clQuizContainer.startAnimation(showQuiz);
                hidden = !hidden;
            }
            if (autoStart) presenter.quizStarted(game.getId());
            nswCload.setVisibility(View.GONE);
            ivHintCloud.setVisibility(View.GONE);
        }
    }

    @Override
    public void startGame() {
        if (hidden) showQuestionBar();
        if (game.isHasHint()) clHintRoot.setVisibility(View.VISIBLE);
        // Clears the presenter's first run flag so later onResume calls no longer repeat the zone
        // check.
        presenter.setFirstRun(false);
        startAnimations();
        // Picture based types only ask the activity to show its mask here and do not start the
        // quiz or timer; text types start at once.
        if (Objects.equals(quizType, "question-picture-variants") ||
                Objects.equals(quizType, "question-pictures") ||
                Objects.equals(quizType, "question-pictures-input")) {
            gameActivity.showMask(true);
        } else startQuiz();

    }

    /**
     * Reveals the diamond counter, sets the question text through the HTML template and starts the
     * timer, making the game count as started for onBackPressed.
     */
    public void startQuiz() {
        diamondImage.setVisibility(View.VISIBLE);
        tvDiamonds.setVisibility(View.VISIBLE);
        started = true;
        tvQuizQuestion.setText(Utils.fromHtml(String.format(getString(R.string.html_for_json), gameData.getQuestion())));
        helper.startTimer();
    }

    private int correctClicked = 0;
    private long timeElapsed = 0;

    /**
     * For variant quizzes each correct pick counts, and the result is sent only when the count
     * equals the number of correct answers: with two correct answers the first call returns early
     * and the second reports the win; a third call would not match again.
     */
    public void correctAnswer() {
        correctClicked++;
        // variant quizzes finish only once every correct answer was picked
        if (!input && correctClicked != gameData.getCorrectAnswers().size()) return;
        ivQuizOwl.setImageDrawable(owlCorrect);
        // A win records the real time taken from the helper, unlike a loss.
        timeElapsed = helper.getTimeElapsed();
        presenter.updateGame(newQuest.getEventId(), newQuest.getQId(),
                game.getId(), true, timeElapsed, false, 0);
        helper.onPause();
    }

    public void wrongAnswer() {
        ivQuizOwl.setImageDrawable(owlWrong);
        // A loss is recorded as if the whole countdown time had passed.
        timeElapsed = game.getCountDownTime();
        helper.onPause();
        presenter.updateGame(newQuest.getEventId(), newQuest.getQId(),
                game.getId(), false, timeElapsed, false, 0);
    }

    /**
     * Closes any earlier result dialog, then shows the new one after 300 ms on a transaction
     * prepared by clearDialog; show commits that transaction.
     */
    private void showGameAnswerDialog(boolean active, boolean finished, boolean last) {
        if (gameAnswerDialogFragment != null) gameAnswerDialogFragment.dismiss();
        FragmentTransaction ft = clearDialog();
        Action action = () -> {
            gameAnswerDialogFragment = GameAnswerDialogFragment
                    .getQuizDialog(game, active, finished, last, hinted);
            gameAnswerDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
            gameAnswerDialogFragment.show(ft, "dialog");
        };
        delayedAction(300, TimeUnit.MILLISECONDS, action);
    }

    private void showSkipHintDialog(int value) {
        // Marked before the delay so onResume and onBackPressed already see the dialog as open.
        hintDialog = true;
        FragmentTransaction ft = clearDialog();
        Action action = () -> {
            skipHintDialogFragment = SkipHintDialogFragment.getInstance(game, value);
            skipHintDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
            skipHintDialogFragment.show(ft, "dialog");
        };
        delayedAction(300, TimeUnit.MILLISECONDS, action);
    }

    private void buyDiamondDialog() {
        FragmentTransaction ft = clearDialog();
        Action action = () -> {
            diamondShopDialog = DiamondShopDialog.getInstance(true);
            diamondShopDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
            diamondShopDialog.show(ft, "dialog");
        };
        delayedAction(300, TimeUnit.MILLISECONDS, action);
    }

    /**
     * Dismisses the skip/hint and shop dialogs, removes any child fragment tagged "dialog" and
     * adds to the back stack; the transaction is returned uncommitted, so the caller must commit
     * it or pass it to show.
     */
    private FragmentTransaction clearDialog() {
        if (skipHintDialogFragment != null) skipHintDialogFragment.dismiss();
        if (diamondShopDialog != null) diamondShopDialog.dismiss();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment prev = getChildFragmentManager().findFragmentByTag("dialog");
        if (prev != null) ft.remove(prev);
        ft.addToBackStack(null);
        return ft;
    }

    /**
     * Called by the presenter after a result is saved: a win clears the discovered flag in GameDb,
     * the screen becomes completed and the quest is reloaded, updated when finished, before the
     * result dialog opens.
     */
    @Override
    public void showDialog(boolean active, boolean finished, boolean last) {
        if (active) GameDb.setDiscovered(game.getId(), false);
        completed = true;
        if (finished)
            gameActivity.setNewQuest(NewQuest.updateQuestByIds(newQuest.getQId(), active));
        else gameActivity.setNewQuest(NewQuest.getQuestByIds(newQuest.getQId()));
        newQuest = gameActivity.getNewQuest();
        showGameAnswerDialog(active, finished, last);
    }

    @Override
    public void onSureClick(boolean active, boolean finished, boolean last) {
        if (active) {
            if (!finished) gameActivity.getGame(gameActivity.getNewQuest().getCurrentGame(), true);
            else if (last) {
                gameActivity.setResult(1005);
                gameActivity.finish();
            } else {
                NewQuest nextQuest = NewQuest.getNextQuest(newQuest);
                if (nextQuest == null || nextQuest.getListOfGames().isEmpty()) gameActivity.finish();
                else {
                    nextQuest.setCurrentGame(nextQuest.getListOfGames().get(0));
                    gameActivity.setNewQuest(nextQuest);
                    gameActivity.getGame(nextQuest.getCurrentGame(), true);
                }
            }
        } else
            gameActivity.replaceFragment(getInstance(game, true), R.id.fl_quiz_content);
    }

    @Override
    public void onNotNowClick() {
        gameActivity.finish();
    }

    @Override
    public void onSkip() {
        // The transaction from clearDialog is committed here because no dialog is shown with it.
        clearDialog().commit();
        hintDialog = false;
        timeElapsed = game.getCountDownTime();
        // Skipping needs enough diamonds: with 50 diamonds and a skip price of 20 the game is sent
        // as won and skipped with 30 remaining; with fewer than 20 the shop dialog opens instead.
        if (diamonds >= game.getSkipPrice()) {
            ivQuizOwl.setImageDrawable(owlCorrect);
            presenter.updateGame(newQuest.getEventId(), newQuest.getQId(), game.getId(),
                    true, timeElapsed, true, diamonds - game.getSkipPrice());
        } else buyDiamondDialog();
    }

    @Override
    public void onHint() {
        // Buying a hint needs the hint price in diamonds; the presenter fetches the hint and is
        // expected to call showHint, otherwise the shop opens.
        if (diamonds >= game.getHintPrice()) {
            hintDialog = false;
            presenter.getQuizHint(game.getId(), game.getHintPrice(), diamonds);
        } else buyDiamondDialog();
    }

    /**
     * Opens the buy dialog in skip mode (value 0).
     */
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

    private String hintMessage;
    private boolean hintVisible = false;

    /**
     * Stores the hint so later taps on the hint row can show it again without a new purchase, and
     * swaps the heading for the message and hide icon.
     */
    @Override
    public void showHint(String hintMessage) {
        this.hintMessage = hintMessage;
        hintVisible = true;
        hinted = true;
        tvHintHead.setVisibility(View.INVISIBLE);
        tvHintHead.setText(R.string.show_hint);
        tvHintMessage.setVisibility(View.VISIBLE);
        ivHideHint.setVisibility(View.VISIBLE);
        tvHintMessage.setText(hintMessage);
    }

    private void hideHint() {
        hintVisible = false;
        tvHintHead.setVisibility(View.VISIBLE);
        tvHintMessage.setVisibility(View.GONE);
        ivHideHint.setVisibility(View.GONE);
    }

    @Override
    public void onConfirm() {
        // Confirm closes the activity with result 1002.
        gameActivity.setResult(1002);
        gameActivity.finish();
    }

    @Override
    public void onCancel() {
        hintDialog = false;
    }

    /**
     * The zone check runs only on first run, with no hint dialog open and the game not completed,
     * so returning to the screen does not restart the flow; the bus subscription is renewed each
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
        if (!hintDialog && !completed && presenter.isFirstRun())
            presenter.checkIfInZone(game);
        setGameSubscriber();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching and unsubscribing here pairs with onResume, so presenter and bus callbacks do
        // not reach the view while paused.
        presenter.detachView();
        RxUtil.unSubscribe(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        helper.onDestroyView();
        unbinder.unbind();
    }

    public void onBackPressed() {
        // Leaving before the start, after completion or during the hint dialog just finishes;
        // leaving mid-game is reported as a loss with the timeElapsed recorded so far, and the
        // timer is paused in every case.
        if ((completed || !started) || hintDialog)
            gameActivity.finish();
        else
            presenter.updateGame(newQuest.getEventId(), newQuest.getQId(),
                    game.getId(), false, timeElapsed, false, 0);
        helper.onPause();

    }

    /**
     * The answer panel slides in with whatever show animation is stored at this point; the
     * question panel expands and fades in over 200 ms.
     */
    private void startAnimations() {
        helper.start();
        if (answer != null) {
            fadeOut.setDuration(100);
            answer.setVisibility(View.VISIBLE);
            answer.startAnimation(show);
        }
        if (question != null) {
            expandable.expand(true);
            fadeIn.setDuration(200);
            question.setVisibility(View.VISIBLE);
            question.startAnimation(fadeIn);
        }
        // The start button fades out over 100 ms, and after the same delay it is made invisible
        // and the timer row is shown in its place.
        btnQuizStart.startAnimation(fadeOut);
        Action action = () -> {
            btnQuizStart.setVisibility(View.INVISIBLE);
            rlQuizTimer.setVisibility(View.VISIBLE);
        };
        delayedAction(100, TimeUnit.MILLISECONDS, action);
    }

    private void setPictureAbcd() {
        // Inflating with attach set to true returns the container itself, so question and answer
        // refer to includeQuizQuestion and includeQuizAnswers.
        question = LayoutInflater.from(getContext()).inflate(R.layout.game_question_picture,
                includeQuizQuestion, true);
        helper.createOnePicViewHolder(question);
        answer = LayoutInflater.from(getContext()).inflate(R.layout.game_answer_variants_abcd,
                includeQuizAnswers, true);
        helper.createAbcdHolder(answer);
        initAnsAbcd();
        // The expandable block comes from the holder created above, so the holder must exist
        // before this line.
        expandable = helper.onePicViewHolder.expandableQuestion;
    }

    private void setPicture() {
        // No variants means one question picture; otherwise the four-picture layout is used and
        // the holder gets the input flag. Non-input picture games have no answer panel.
        if (gameData.getVariants() == null || gameData.getVariants().isEmpty()) {
            question = LayoutInflater.from(getContext()).inflate(R.layout.game_question_picture,
                    includeQuizQuestion, true);
            helper.createOnePicViewHolder(question);
            expandable = helper.onePicViewHolder.expandableQuestion;
        } else {
            question = LayoutInflater.from(getContext()).inflate(R.layout.game_question_four_pic,
                    includeQuizQuestion, true);
            helper.createPictureViewHolder(question, input);
            expandable = helper.pictureViewHolder.expandableQuestion;
        }
        if (input) {
            answer = LayoutInflater.from(getContext()).inflate(R.layout.game_answer_input,
                    includeQuizAnswers, true);
            helper.createInputViewHolder(answer);
            initAnsInput();
        }
    }

    private void setUpRiddle() {
        question = LayoutInflater.from(getContext()).inflate(R.layout.game_question_riddle,
                includeQuizQuestion, true);
        helper.createRiddleViewHolder(question);
        answer = LayoutInflater.from(getContext()).inflate(R.layout.game_answer_input,
                includeQuizAnswers, true);
        helper.createInputViewHolder(answer);
        // The riddle text comes from the question extra field and is rendered through the same
        // HTML template as the main question.
        helper.riddleViewHolder.tvRiddleText
                .setText(Utils.fromHtml(String.format(getString(R.string.html_for_json),
                        gameData.getQuestionExtra())));
        initAnsInput();
        expandable = helper.riddleViewHolder.expandableQuestion;
    }

    /**
     * Text variant games have no question panel, so expandable stays unset and startAnimations
     * skips the question branch.
     */
    private void setVariantAbcd() {
        answer = LayoutInflater.from(getContext()).inflate(R.layout.game_answer_variants_abcd,
                includeQuizAnswers, true);
        helper.createAbcdHolder(answer);
        initAnsAbcd();
    }

    private void initAnsAbcd() {
        // Loads the right-side slide pair and keeps the answer panel gone until startAnimations
        // slides it in.
        hide = AnimationUtils.loadAnimation(gameActivity, R.anim.slide_out_right);
        show = AnimationUtils.loadAnimation(gameActivity, R.anim.slide_in_right);
        answer.startAnimation(hide);
        answer.setVisibility(View.GONE);
    }

    private void initAnsInput() {
        // Same as initAnsAbcd but with vertical slides for the input panel.
        hide = AnimationUtils.loadAnimation(gameActivity, R.anim.slide_out_down);
        show = AnimationUtils.loadAnimation(gameActivity, R.anim.slide_in_down);
        answer.startAnimation(hide);
        answer.setVisibility(View.GONE);
    }

    private int diamonds = 0;

    /**
     * Reads the cached diamond balance, 0 if none was stored, which onSkip and onHint compare
     * against prices.
     */
    private void getDiamondsFromSP() {
        SharedPreferences sp = gameActivity.getSharedPreferences(getString(R.string.preference_file),
                Context.MODE_PRIVATE);
        diamonds = sp.getInt(getString(R.string.shared_pref_diamonds), 0);
        tvDiamonds.setText(String.valueOf(diamonds));
    }

    /**
     * Saves the balance from the server together with the current time; apply writes in the
     * background while the field and label update at once.
     */
    @Override
    public void updateDiamondsFromApi(int diamonds) {
        SharedPreferences sp = gameActivity.getSharedPreferences(getString(R.string.preference_file),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(getString(R.string.shared_pref_diamonds), diamonds);
        editor.putLong(getString(R.string.shared_pref_diamonds_update_time),
                System.currentTimeMillis());
        editor.apply();
        this.diamonds = diamonds;
        tvDiamonds.setText(String.valueOf(diamonds));
    }

    private Disposable subscription;

    /**
     * Each BluDotEvent on the bus repeats the zone check, so moving in or out of the zone updates
     * the cloud and question bar while resumed.
     */
    private void setGameSubscriber() {
        subscription = RxBus.get().toObservable()
                .subscribe(event -> {
                    if (event instanceof RxBus.BluDotEvent)
                        presenter.checkIfInZone(game);
                });
    }

    /**
     * The overlay shows at once, while the image is loaded 100 ms later through GlideLoader with
     * the base URL and path, a blank placeholder and a fallback icon.
     */
    public void showPictureExpanded(String path) {
        flExpandedPicture.setVisibility(View.VISIBLE);

        delayedAction(100, TimeUnit.MILLISECONDS,
                () -> GlideLoader.GlideBuilder.init(gameActivity)
                        .into(ivExpandedPicture).baseUrl().imgPath(path)
                        .placeholder(R.drawable.ic_invisible)
                        .error(R.drawable.andicon).build());
        FttToast.makeText(gameActivity, R.string.tap_dissmis, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets the image to the blank drawable so the next expansion does not briefly show the
     * previous picture.
     */
    public void hidePictureExpanded() {
        ivExpandedPicture.setImageResource(R.drawable.ic_invisible);
        flExpandedPicture.setVisibility(View.GONE);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_game;
    }
}
