/*
 * Wires a GameFragment to its layout. The constructor looks up each required view by id, casts it
 * to the field's type and assigns it to the fragment. It sends clicks on the hint panel, start
 * button, expanded picture and its root frame to the fragment's onViewClicked, and loads the owl
 * and circle drawables from the view's context. unbind undoes this once: it clears the fragment's
 * view fields and the four click listeners, so those fields read null after unbind.
 */
package com.dalnolor.app.home.quests.games.game;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.TouchImageView;

public class GameFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null on the first unbind, which is how a second unbind is detected.
     */
    private GameFragment target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View viewClHintView;
    private View viewBtnQuizStart;
    private View viewIvExpandedPicture;
    private View viewFlExpandedRoot;

    @UiThread
    public GameFragment_ViewBinding(final GameFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_game_title, "field 'toolbar'", TextView.class);
        target.tvDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_shop_diamond_amount, "field 'tvDiamonds'", TextView.class);
        target.diamondImage = Utils.findRequiredViewAsType(source, R.id.iv_shop_diamond, "field 'diamondImage'", ImageView.class);
        // The message names both the field and the click method, so a missing view is reported for
        // both uses.
        view = Utils.findRequiredView(source, R.id.cl_hint_view, "field 'clHintRoot' and method 'onViewClicked'");
        target.clHintRoot = Utils.castView(view, R.id.cl_hint_view, "field 'clHintRoot'", ConstraintLayout.class);
        viewClHintView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners share one handler, and the fragment tells them apart by the
                // clicked view v.
                target.onViewClicked(v);
            }
        });
        target.tvHintHead = Utils.findRequiredViewAsType(source, R.id.tv_hint_head, "field 'tvHintHead'", TextView.class);
        target.ivHideHint = Utils.findRequiredViewAsType(source, R.id.iv_hint_hide, "field 'ivHideHint'", ImageView.class);
        target.tvHintMessage = Utils.findRequiredViewAsType(source, R.id.tv_hint_message, "field 'tvHintMessage'", TextView.class);
        target.ivHintCloud = Utils.findRequiredViewAsType(source, R.id.iv_quiz_cloud, "field 'ivHintCloud'", ImageView.class);
        target.tvHintCloud = Utils.findRequiredViewAsType(source, R.id.tv_quiz_cloud_content, "field 'tvHintCloud'", AppCompatTextView.class);
        target.nswCload = Utils.findRequiredViewAsType(source, R.id.nsw_cloud, "field 'nswCload'", NestedScrollView.class);
        target.tvQuizQuestion = Utils.findRequiredViewAsType(source, R.id.tv_quiz_question, "field 'tvQuizQuestion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_quiz_start, "field 'btnQuizStart' and method 'onViewClicked'");
        target.btnQuizStart = Utils.castView(view, R.id.btn_quiz_start, "field 'btnQuizStart'", TextView.class);
        viewBtnQuizStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_expanded_picture, "field 'ivExpandedPicture' and method 'onViewClicked'");
        // The cast fails unless the layout element is a TouchImageView or a subclass of it.
        target.ivExpandedPicture = Utils.castView(view, R.id.iv_expanded_picture, "field 'ivExpandedPicture'", TouchImageView.class);
        viewIvExpandedPicture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_expanded_root, "field 'flExpandedPicture' and method 'onViewClicked'");
        target.flExpandedPicture = Utils.castView(view, R.id.fl_expanded_root, "field 'flExpandedPicture'", FrameLayout.class);
        viewFlExpandedRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.includeQuizQuestion = Utils.findRequiredViewAsType(source, R.id.include_quiz_question, "field 'includeQuizQuestion'", FrameLayout.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.cl_game_root, "field 'root'", ConstraintLayout.class);
        target.clQuizContainer = Utils.findRequiredViewAsType(source, R.id.cl_quiz_container, "field 'clQuizContainer'", ConstraintLayout.class);
        target.includeQuizAnswers = Utils.findRequiredViewAsType(source, R.id.include_quiz_answers, "field 'includeQuizAnswers'", FrameLayout.class);
        target.pbQuizTimer = Utils.findRequiredViewAsType(source, R.id.pb_quiz_timer, "field 'pbQuizTimer'", ProgressBar.class);
        target.rlQuizTimer = Utils.findRequiredViewAsType(source, R.id.rl_quiz_timer, "field 'rlQuizTimer'", RelativeLayout.class);
        target.tvCounterQuiz = Utils.findRequiredViewAsType(source, R.id.tv_quiz_timer, "field 'tvCounterQuiz'", TextView.class);
        target.ivQuizOwl = Utils.findRequiredViewAsType(source, R.id.iv_quiz_owl, "field 'ivQuizOwl'", ImageView.class);

        // The drawables are loaded once per binding from the layout's context, and unbind leaves
        // them set.
        Context context = source.getContext();
        target.owlCorrect = ContextCompat.getDrawable(context, R.drawable.ic_owl_correct);
        target.owlNeutral = ContextCompat.getDrawable(context, R.drawable.ic_owl_neutral);
        target.owlWrong = ContextCompat.getDrawable(context, R.drawable.ic_owl_wrong);
        target.gray = ContextCompat.getDrawable(context, R.drawable.btn_circle_gray);
        target.orange = ContextCompat.getDrawable(context, R.drawable.btn_circle_orange);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws IllegalStateException, because the first call set target to null.
        GameFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the fragment's references to its old views, so any access
        // after unbind sees null.
        target.toolbar = null;
        target.tvDiamonds = null;
        target.diamondImage = null;
        target.clHintRoot = null;
        target.tvHintHead = null;
        target.ivHideHint = null;
        target.tvHintMessage = null;
        target.ivHintCloud = null;
        target.tvHintCloud = null;
        target.nswCload = null;
        target.tvQuizQuestion = null;
        target.btnQuizStart = null;
        target.ivExpandedPicture = null;
        target.flExpandedPicture = null;
        target.includeQuizQuestion = null;
        target.root = null;
        target.clQuizContainer = null;
        target.includeQuizAnswers = null;
        target.pbQuizTimer = null;
        target.rlQuizTimer = null;
        target.tvCounterQuiz = null;
        target.ivQuizOwl = null;

        // Each listener is removed before its view reference is dropped, because the listener
        // objects keep a reference to the fragment.
        viewClHintView.setOnClickListener(null);
        viewClHintView = null;
        viewBtnQuizStart.setOnClickListener(null);
        viewBtnQuizStart = null;
        viewIvExpandedPicture.setOnClickListener(null);
        viewIvExpandedPicture = null;
        viewFlExpandedRoot.setOnClickListener(null);
        viewFlExpandedRoot = null;
    }
}
