/*
 * Runs one question screen of a game. It builds the view holder for the question kind, drives the
 * countdown or elapsed-time counter that GameFragment shows, and forwards answers to the
 * fragment's correctAnswer and wrongAnswer. The caller creates the holders it needs, calls
 * initCounter before startTimer, and calls start to begin picture loading. onPause stops the
 * timer, the animation and image loading; onDestroyView pauses and then unbinds each holder that
 * exists. Every holder reads the shared gameData and reports back through gameFragment and
 * gameActivity.
 */
package com.dalnolor.app.home.quests.games.game;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.quests.Game;
import com.dalnolor.app.helpers.FttToast;
import com.dalnolor.app.helpers.ImageQueueManager;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.quests.games.GameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

class GameViewHelper {

    /**
     * Progress-bar animator built by initCounter: in timed mode it drains progress to 0, otherwise
     * it spins without end. It stays null until initCounter runs.
     */
    private ObjectAnimator animation;

    private GameActivity gameActivity;
    private GameFragment gameFragment;
    /**
     * Created by initCounter and used without a null check by startTimer and onPause, so both need
     * initCounter to have run first.
     */
    private CountDownTimer countDownTimer;
    private Game.GameData gameData;

    /**
     * Each holder stays null unless its create method is called; start, onPause and onDestroyView
     * skip the null ones.
     */
    PictureViewHolder pictureViewHolder;
    OnePicViewHolder onePicViewHolder;
    RiddleViewHolder riddleViewHolder;
    InputViewHolder inputViewHolder;
    AbcdViewHolder abcdViewHolder;

    GameViewHelper(GameActivity gameActivity, GameFragment gameFragment, Game.GameData gameData) {

        this.gameActivity = gameActivity;
        this.gameFragment = gameFragment;
        this.gameData = gameData;
    }

    /**
     * gameData must already be set, because the holder's constructor reads its variants and
     * correct answers.
     */
    void createAbcdHolder(View v) {
        abcdViewHolder = new AbcdViewHolder(v);
    }

    void createInputViewHolder(View v) {
        inputViewHolder = new InputViewHolder(v);
    }

    void createRiddleViewHolder(View v) {
        riddleViewHolder = new RiddleViewHolder(v);
    }

    void createOnePicViewHolder(View v) {
        onePicViewHolder = new OnePicViewHolder(v);
    }

    void createPictureViewHolder(View v, boolean input) {
        pictureViewHolder = new PictureViewHolder(v, input);
    }


    /**
     * Counts timer ticks in both modes, one per 1000 ms interval; the untimed display and
     * getTimeElapsed both read it, and nothing here resets it.
     */
    long timeElapsed = 0;
    /**
     * Set once the timed bar has started its colour transition, so the transition runs only once
     * per helper.
     */
    private boolean isRed = false;

    /**
     * The parameter is in seconds: 30 gives quizTime 30000 ms. Must be called before startTimer,
     * which dereferences countDownTimer unguarded.
     */
    void initCounter(final boolean timed, final int seconds) {

        if (timed) {
            final int quizTime = seconds * 1000;
            // The bar counts in hundredths of a second. For example, 30 seconds gives a quizTime
            // of 30000 and a max of 3000, and the bar starts full.
            gameFragment.pbQuizTimer.setMax(quizTime / 10);
            gameFragment.pbQuizTimer.setProgress(quizTime / 10);
            // With a single target value, the animator runs from the current progress down to 0
            // over the whole quiz time, so the bar empties linearly.
            animation = ObjectAnimator.ofInt(gameFragment.pbQuizTimer, "progress", 0);
            animation.setDuration(quizTime);
            animation.setInterpolator(new LinearInterpolator());


            // Ticks every 1000 ms. The ticks update the remaining-time text, while the animator,
            // not the ticks, drives the bar.
            countDownTimer = new CountDownTimer(quizTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    timeElapsed++;
                    // The tick skips its display work when the fragment's counter view is null.
                    if (gameFragment.tvCounterQuiz != null) {
                        gameFragment.tvCounterQuiz.setText(Utils.formatTimer(millisUntilFinished));
                        // Progress is in bar units but the limit comes from milliseconds. For
                        // 30000 ms the limit is 750 of the 3000-unit bar, so the switch happens
                        // with about 7.5 seconds left. The progress drawable must be a
                        // TransitionDrawable, or the cast throws.
                        if (gameFragment.pbQuizTimer.getProgress() < 0.025 * quizTime && !isRed) {
                            TransitionDrawable pbDrawable =
                                    (TransitionDrawable) gameFragment.pbQuizTimer.getProgressDrawable();
                            pbDrawable.startTransition(250);
                            isRed = true;
                        }
                    }
                }

                // Running out of time shows the time-out text and is reported to the fragment as a
                // wrong answer.
                public void onFinish() {
                    gameFragment.tvCounterQuiz.setText(R.string.time_out);
                    gameFragment.wrongAnswer();
                    countDownTimer.cancel();
                }
            };
        } else {
            // Untimed mode: progress is set to 30 of a 180 max, and the animator rotates the bar
            // from 0 to 360 degrees every 5000 ms, repeating without end.
            gameFragment.pbQuizTimer.setIndeterminateDrawable(gameActivity.getDrawable(R.drawable.progress_circular_quiz));
            gameFragment.pbQuizTimer.setMax(180);
            gameFragment.pbQuizTimer.setProgress(30);
            animation = ObjectAnimator.ofFloat(gameFragment.pbQuizTimer, "rotation", 0, 360);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(5000);
            animation.setRepeatCount(ValueAnimator.INFINITE);
            // A Long.MAX_VALUE countdown does not finish in practice, so this acts as an
            // open-ended ticker. The text is built from counted ticks: 75 ticks is formatted as
            // 75000 ms.
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                public void onTick(long millisUntilFinished) {
                    timeElapsed++;
                    gameFragment.tvCounterQuiz.setText(Utils.formatTimer(timeElapsed * 1000));
                }

                public void onFinish() {
                    gameFragment.tvCounterQuiz.setText(Utils.formatTimer(timeElapsed * 1000));
                    gameFragment.wrongAnswer();
                    countDownTimer.cancel();
                }
            };
        }
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }

    /**
     * Starts the timer and the bar animation together. It throws if initCounter has not run, since
     * countDownTimer is then null.
     */
    void startTimer() {
        countDownTimer.start();
        if (animation != null)
            animation.start();
    }

    /**
     * Begins image loading for whichever picture holders exist; the riddle, input and four-answer
     * holders have no start step.
     */
    void start() {
        if (pictureViewHolder != null)
            pictureViewHolder.start();
        if (onePicViewHolder != null)
            onePicViewHolder.start();
    }

    /**
     * end() jumps the animator to its final value before cancel(), so the timed bar is left at 0.
     * The picture holder's onPause also marks its adapter completed.
     */
    void onPause() {
        countDownTimer.cancel();
        animation.end();
        animation.cancel();
        if (pictureViewHolder != null)
            pictureViewHolder.onPause();
        if (onePicViewHolder != null)
            onePicViewHolder.onPause();
    }

    /**
     * Pauses first, so the timer and image loading stop before the views they write to are
     * unbound.
     */
    void onDestroyView() {
        onPause();
        if (abcdViewHolder != null)
            abcdViewHolder.onViewDestroyed();
        if (inputViewHolder != null)
            inputViewHolder.onViewDestroyed();
        if (riddleViewHolder != null)
            riddleViewHolder.onViewDestroyed();
        if (onePicViewHolder != null)
            onePicViewHolder.onViewDestroyed();
        if (pictureViewHolder != null)
            pictureViewHolder.onViewDestroyed();
    }

    /**
     * Multiple-choice question with up to four answers, A to D. The row, label and icon for one
     * answer share the same index across the three view lists and the three icon arrays.
     */
    class AbcdViewHolder {

        Unbinder unbinder;
        @BindView(R.id.cl_root_variants_abcd)
        ConstraintLayout clRootVariantsAbcd;

        @BindViews({R.id.root_ans_a, R.id.root_ans_b, R.id.root_ans_c, R.id.root_ans_d})
        List<LinearLayout> rootViewList;

        @BindViews({R.id.tv_ans_a, R.id.tv_ans_b, R.id.tv_ans_c, R.id.tv_ans_d})
        List<TextView> textViewList;

        @BindViews({R.id.iv_ans_a, R.id.iv_ans_b, R.id.iv_ans_c, R.id.iv_ans_d})
        List<ImageView> imageViewList;

        /**
         * View ids of the rows that hold a correct answer, built once in the constructor; a click
         * is judged by looking up the clicked row's id here.
         */
        List<Integer> correctIds;


        /**
         * Icon arrays use the same indexing as the row lists, with index 0 for A. The neutral
         * icons are shown first, and a click swaps one of them for its correct or wrong version.
         */
        int[] correctIcons = {
                R.drawable.ic_a_correct,
                R.drawable.ic_b_correct,
                R.drawable.ic_c_correct,
                R.drawable.ic_d_correct
        };
        int[] wrongIcons = {
                R.drawable.ic_a_wrong,
                R.drawable.ic_b_wrong,
                R.drawable.ic_c_wrong,
                R.drawable.ic_d_wrong
        };
        int[] neutralIcons = {
                R.drawable.ic_a_neutral,
                R.drawable.ic_b_neutral,
                R.drawable.ic_c_neutral,
                R.drawable.ic_d_neutral
        };

        AbcdViewHolder(View v) {
            unbinder = ButterKnife.bind(this, v);

            correctIds = new ArrayList<>();

            // Fills one row per variant. There can be at most four variants, because a fifth would
            // index past the four-entry icon array and view lists.
            for (int i = 0; i < gameData.getVariants().size(); i++) {
                imageViewList.get(i).setImageResource(neutralIcons[i]);
                textViewList.get(i).setText(gameData.getVariants().get(i));
            }

            // Correct answers are zero-based indices stored as strings, so "2" maps to
            // rootViewList.get(2), the C row. A value that is not an integer throws
            // NumberFormatException, and one outside 0 to 3 throws on the list lookup.
            for (String index : gameData.getCorrectAnswers()) {
                correctIds.add(rootViewList.get(Integer.valueOf(index)).getId());
            }

            // Hides the rows past the last variant; for example, with 2 variants, rows C and D are
            // hidden. Four or more variants match no case, so every row stays visible.
            switch (gameData.getVariants().size()) {
                case 0:
                    rootViewList.get(3).setVisibility(View.GONE);
                    rootViewList.get(2).setVisibility(View.GONE);
                    rootViewList.get(1).setVisibility(View.GONE);
                    rootViewList.get(0).setVisibility(View.GONE);
                    break;
                case 1:
                    rootViewList.get(3).setVisibility(View.GONE);
                    rootViewList.get(2).setVisibility(View.GONE);
                    rootViewList.get(1).setVisibility(View.GONE);
                    break;
                case 2:
                    rootViewList.get(3).setVisibility(View.GONE);
                    rootViewList.get(2).setVisibility(View.GONE);
                    break;
                case 3:
                    rootViewList.get(3).setVisibility(View.GONE);
                    break;
            }

        }

        void onViewDestroyed() {
            unbinder.unbind();
        }

        @OnClick({R.id.root_ans_a, R.id.root_ans_b, R.id.root_ans_c, R.id.root_ans_d})
        void onViewClicked(View view) {
            // Once the fragment reports the question completed, further clicks change nothing.
            if (!gameFragment.isCompleted()) {
                switch (view.getId()) {
                    // Each case scores the click and swaps only the clicked row's icon, leaving
                    // the other rows as they are.
                    case R.id.root_ans_a:
                        if (correctIds.contains(R.id.root_ans_a)) {
                            gameFragment.correctAnswer();
                            imageViewList.get(0).setImageResource(correctIcons[0]);
                        } else {
                            gameFragment.wrongAnswer();
                            imageViewList.get(0).setImageResource(wrongIcons[0]);
                        }
                        break;
                    case R.id.root_ans_b:
                        if (correctIds.contains(R.id.root_ans_b)) {
                            gameFragment.correctAnswer();
                            imageViewList.get(1).setImageResource(correctIcons[1]);
                        } else {
                            gameFragment.wrongAnswer();
                            imageViewList.get(1).setImageResource(wrongIcons[1]);
                        }
                        break;
                    case R.id.root_ans_c:
                        if (correctIds.contains(R.id.root_ans_c)) {
                            gameFragment.correctAnswer();
                            imageViewList.get(2).setImageResource(correctIcons[2]);
                        } else {
                            gameFragment.wrongAnswer();
                            imageViewList.get(2).setImageResource(wrongIcons[2]);
                        }
                        break;
                    case R.id.root_ans_d:
                        if (correctIds.contains(R.id.root_ans_d)) {
                            gameFragment.correctAnswer();
                            imageViewList.get(3).setImageResource(correctIcons[3]);
                        } else {
                            gameFragment.wrongAnswer();
                            imageViewList.get(3).setImageResource(wrongIcons[3]);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Free-text question: the accept icon checks the typed text against the correct answers and
     * then shows the correct or wrong drawable.
     */
    class InputViewHolder {
        Unbinder unbinder;
        @BindView(R.id.et_your_answer)
        TextInputEditText etYourAnswer;
        @BindView(R.id.til_your_answer)
        TextInputLayout tilYourAnswer;
        @BindView(R.id.iv_quiz_et_accept)
        ImageView ivQuizEtAccept;
        @BindDrawable(R.drawable.ic_correct_small)
        Drawable correct;
        @BindDrawable(R.drawable.ic_wrong_small)
        Drawable wrong;

        InputViewHolder(View v) {
            unbinder = ButterKnife.bind(this, v);
        }

        void onViewDestroyed() {
            unbinder.unbind();
        }

        @OnClick(R.id.iv_quiz_et_accept)
        void onAnswerAccept() {
            if (!gameFragment.isCompleted()) {
                // The text is lowercased and trimmed, then matched exactly, so "  Paris " becomes
                // "paris". A stored answer matches only if it is already lowercase with no outer
                // spaces.
                String answer = etYourAnswer.getText().toString().toLowerCase().trim();
                // An empty answer only shows a toast and is not counted as wrong.
                if (answer.isEmpty()) {
                    FttToast.makeText(gameActivity, "Empty answer", Toast.LENGTH_SHORT).show();
                } else {
                    if (gameData.getCorrectAnswers().contains(answer)) {
                        ivQuizEtAccept.setImageDrawable(correct);
                        gameFragment.correctAnswer();
                    } else {
                        ivQuizEtAccept.setImageDrawable(wrong);
                        gameFragment.wrongAnswer();
                    }
                }
            }
        }
    }


    class RiddleViewHolder {
        Unbinder unbinder;
        @BindView(R.id.expandable_question)
        ExpandableLayout expandableQuestion;
        @BindView(R.id.tv_riddle_text)
        TextView tvRiddleText;

        RiddleViewHolder(View v) {
            unbinder = ButterKnife.bind(this, v);
        }

        void onViewDestroyed() {
            unbinder.unbind();
        }

    }

    /**
     * Single-picture question: the value from getQuestionExtra is loaded through
     * ImageQueueManager, with this holder as the listener. The same value opens the expanded
     * picture when it is clicked.
     */
    class OnePicViewHolder implements ImageQueueManager.IImageQueueManager {
        Unbinder unbinder;
        @BindView(R.id.expandable_question)
        ExpandableLayout expandableQuestion;

        @BindView(R.id.iv_question_one_picture)
        RoundedImageView ivQuestionOnePicture;

        private ImageQueueManager imageQueueManager;

        OnePicViewHolder(View v) {
            unbinder = ButterKnife.bind(this, v);
            // The same value is later used to pick the bitmap out of the loaded map, so the key
            // here and in imagesLoaded must match.
            imageQueueManager = new ImageQueueManager(Collections.singletonList(gameData.getQuestionExtra()));
            imageQueueManager.attachToView(this);
        }

        @OnClick(R.id.iv_question_one_picture)
        public void onPictureExpand() {
            gameFragment.showPictureExpanded(gameData.getQuestionExtra());
        }

        void onViewDestroyed() {
            unbinder.unbind();
        }

        void start() {
            imageQueueManager.loadImages(gameActivity);
        }

        @Override
        public void imagesLoaded(HashMap<String, Bitmap> imagesMap) {
            ivQuestionOnePicture.setImageBitmap(imagesMap.get(gameData.getQuestionExtra()));
            gameActivity.showMask(false);
        }

        @Override
        public void imagesLoadFailed() {
            FttToast.makeText(gameActivity, "Image load failed. Please retry", Toast.LENGTH_SHORT).show();
            gameActivity.finish();
        }

        /**
         * Detaches this holder from the queue manager it attached to in the constructor; start
         * does not attach it again.
         */
        void onPause() {
            imageQueueManager.detachFromView();
        }
    }

    /**
     * Picture-grid question: each variant is an image loaded by ImageQueueManager and then shown
     * through GamePicturesAdapter. The adapter calls back onCorrect, onWrong and onPictureExpand.
     */
    class PictureViewHolder implements GamePicturesAdapter.IGamePictureAdapter, ImageQueueManager.IImageQueueManager {
        Unbinder unbinder;
        @BindView(R.id.expandable_question)
        ExpandableLayout expandableQuestion;
        @BindView(R.id.rv_game_pic)
        RecyclerView rvGamePic;

        private ImageQueueManager imageQueueManager;

        PictureViewHolder(View v, boolean input) {
            unbinder = ButterKnife.bind(this, v);
            this.input = input;
            imageQueueManager = new ImageQueueManager(gameData.getVariants());
            imageQueueManager.attachToView(this);
        }

        /**
         * Besides detaching from image loading, this marks the adapter completed.
         */
        void onPause() {
            imageQueueManager.detachFromView();
            setAsCompleted();
        }

        void start() {
            imageQueueManager.loadImages(gameActivity);
        }

        void onViewDestroyed() {
            unbinder.unbind();
        }

        private GamePicturesAdapter adapter;
        private GridLayoutManager gridLayoutManager;
        private boolean input;

        @Override
        public void onCorrect() {
            gameFragment.correctAnswer();
        }

        /**
         * The grid is marked completed before the fragment is told about the wrong answer.
         */
        @Override
        public void onWrong() {
            setAsCompleted();
            gameFragment.wrongAnswer();
        }

        @Override
        public void onPictureExpand(String avatarUrl) {
            gameFragment.showPictureExpanded(avatarUrl);
        }

        /**
         * adapter is null until imagesLoaded runs, so a pause or a wrong pick before then leaves
         * nothing to mark.
         */
        void setAsCompleted() {
            if (adapter != null)
                adapter.setCompleted(true);
        }


        @Override
        public void imagesLoaded(HashMap<String, Bitmap> imagesMap) {
            // The adapter is built only after every image is loaded. The grid has two columns, or
            // one when there is a single variant.
            adapter = new GamePicturesAdapter(gameData.getCorrectAnswers(), input, imagesMap, gameData.getVariants(), gameActivity, this);
            gridLayoutManager = new GridLayoutManager(gameActivity, 2, GridLayoutManager.VERTICAL, false);
            if (gameData.getVariants().size() == 1)
                gridLayoutManager.setSpanCount(1);

            rvGamePic.setLayoutManager(gridLayoutManager);
            rvGamePic.setAdapter(adapter);
            rvGamePic.setNestedScrollingEnabled(false);
            rvGamePic.setHasFixedSize(true);
            gameActivity.showMask(false);
        }

        @Override
        public void imagesLoadFailed() {
            FttToast.makeText(gameActivity, "Image load failed. Please retry", Toast.LENGTH_SHORT).show();
            gameActivity.finish();
        }
    }

}
