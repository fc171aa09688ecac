/*
 * Result dialog shown after the player answers a game. It is configured entirely from the
 * arguments packed by getQuizDialog: whether the answer was right, whether it was the last game
 * and the last quest, and whether a hint was already used. setUpView picks the header, owl image,
 * background and prompt from these flags, and onViewClicked reports the player's choice to the
 * parent fragment through IGameAnswerDialogFragment. The not-now and sure buttons call back and
 * then close the dialog; hint and skip call back only when allowed and leave the dialog open.
 */
package com.dalnolor.app.home.quests.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.quests.Game;
import com.dalnolor.app.helpers.Utils;

public class GameAnswerDialogFragment extends DialogFragment {
    /**
     * Bundle keys shared by getQuizDialog, which writes them, and onCreateView, which reads them
     * back.
     */
    private static final String GAME = "game";
    private static final String SUCCESS = "success";
    private static final String LAST_GAME = "last_game";
    private static final String LAST_QUEST = "last_quest";
    private static final String HINTED = "hinted";

    Unbinder unbinder;
    @BindView(R.id.tv_game_answer_header)
    TextView tvGameAnswerHeader;
    @BindView(R.id.iv_game_answer_owl)
    ImageView ivGameAnswerOwl;
    @BindView(R.id.tv_game_answer_question)
    TextView tvGameAnswerQuestion;
    @BindView(R.id.cl_quiz_dialog_container)
    ConstraintLayout root;
    @BindView(R.id.nsw_sub)
    ScrollView nswSummary;
    @BindView(R.id.tv_quiz_dialog_summary)
    AppCompatTextView tvQuizDialogSummary;
    @BindView(R.id.tv_game_answer_skip)
    TextView tvSkip;
    @BindView(R.id.tv_game_answer_hint)
    TextView tvHint;

    private Game game;
    private boolean success;
    private boolean lastGame;
    private boolean lastQuest;
    private boolean hinted;

    /**
     * Copied from the game so that the skip button's look and its click check use the same value.
     */
    private boolean skippable;

    private IGameAnswerDialogFragment iGameAnswerDialogFragment;

    public static GameAnswerDialogFragment getQuizDialog(
            Game game, boolean success,
            boolean lastGame, boolean lastQuest, boolean hinted
    ) {
        GameAnswerDialogFragment quizDialogFragment = new GameAnswerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(GAME, game);
        bundle.putBoolean(SUCCESS, success);
        bundle.putBoolean(LAST_GAME, lastGame);
        bundle.putBoolean(LAST_QUEST, lastQuest);
        bundle.putBoolean(HINTED, hinted);
        quizDialogFragment.setArguments(bundle);
        return quizDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates through the activity's inflater with the two-argument form, which also attaches
        // the view when container is not null.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_game_answer,
                container);
        unbinder = ButterKnife.bind(this, view);
        // The dialog can close only through its own buttons.
        setCancelable(false);

        if (getArguments() == null) {
            dismiss();
        } else {
            success = getArguments().getBoolean(SUCCESS);
            lastGame = getArguments().getBoolean(LAST_GAME);
            game = getArguments().getParcelable(GAME);
            lastQuest = getArguments().getBoolean(LAST_QUEST);
            hinted = getArguments().getBoolean(HINTED);
            skippable = game.isSkippable();
        }
        try {
            // A failed cast is only printed; the dialog still builds its view.
            iGameAnswerDialogFragment = (IGameAnswerDialogFragment) getParentFragment();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        setUpView();
        return view;
    }

    private void setUpView() {
        // A correct answer shows the game's summary and hides skip and hint; a wrong answer hides
        // the summary and shows both buttons, styled by whether each is available.
        if (success) {
            tvGameAnswerHeader.setText(R.string.congrats);
            tvSkip.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
            nswSummary.setVisibility(View.VISIBLE);
            tvQuizDialogSummary.setText(Utils.fromHtml(String.format(getString(R.string
                    .html_for_json), game.getSummary())));
            // A correct answer has three outcomes: a game with more games after it gets the silver
            // background and the next-game prompt, while the quest's final game gets gold with the
            // event-end prompt if it was also the last quest, or the next-quest prompt otherwise.
            if (!lastGame) {
                root.setBackground(getContext().getDrawable(R.drawable.background_rising_silver));
                ivGameAnswerOwl.setImageResource(R.drawable.owl_thumbs);
                tvGameAnswerQuestion.setText(R.string.next_game);
            } else {
                root.setBackground(getContext().getDrawable(R.drawable.background_rising_gold));
                ivGameAnswerOwl.setImageResource(R.drawable.ic_excalibur_owl);
                if (lastQuest) {
                    tvGameAnswerQuestion.setText(R.string.event_end);
                } else {
                    tvGameAnswerQuestion.setText(R.string.start_next_quest);
                }
            }
        } else {
            root.setBackground(getContext().getDrawable(R.drawable.bg_white_card_bottom_shadow));

            tvSkip.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);

            nswSummary.setVisibility(View.GONE);

            tvGameAnswerHeader.setText(R.string.oh_no);
            ivGameAnswerOwl.setImageResource(R.drawable.ic_owl_wrong_dialog);

            // A white border marks an available button and gray an unavailable one; the hint test
            // here mirrors the check in onViewClicked, so a gray hint button never calls back.
            if (skippable) {
                tvSkip.setBackground(getContext().getDrawable(R.drawable.btn_white_orange_border));
            } else {
                tvSkip.setBackground(getContext().getDrawable(R.drawable.btn_gray_orange_border));
            }
            if (hinted || !game.isHasHint()) {
                tvHint.setBackground(getContext().getDrawable(R.drawable.btn_gray_orange_border));
            } else {
                tvHint.setBackground(getContext().getDrawable(R.drawable.btn_white_orange_border));
            }

            tvGameAnswerQuestion.setText(R.string.try_again);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_game_answer_not_now, R.id.tv_game_answer_sure, R.id.tv_game_answer_hint,
            R.id.tv_game_answer_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_game_answer_not_now:
                iGameAnswerDialogFragment.onNotNowClick();
                // These two buttons call the parent first and then dismiss; onSureClick receives
                // the same three flags that chose the dialog's text.
                dismiss();
                break;
            case R.id.tv_game_answer_sure:
                iGameAnswerDialogFragment.onSureClick(success, lastGame, lastQuest);
                dismiss();
                break;
            case R.id.tv_game_answer_hint:
                // A hint is offered only once per game and only when the game has one; otherwise
                // the click is ignored and the dialog stays open.
                if (!hinted && game.isHasHint()) {
                    iGameAnswerDialogFragment.onHintClick();
                }
                break;
            case R.id.tv_game_answer_skip:
                // Skip follows the game's skippable flag, and the dialog is not dismissed here in
                // either case.
                if (skippable) {
                    iGameAnswerDialogFragment.onSkipClick();
                }
                break;
        }
    }

    public interface IGameAnswerDialogFragment {
        void onNotNowClick();

        void onSureClick(boolean correctAnswer, boolean lastGame, boolean lastQuest);

        void onSkipClick();

        void onHintClick();
    }
}
