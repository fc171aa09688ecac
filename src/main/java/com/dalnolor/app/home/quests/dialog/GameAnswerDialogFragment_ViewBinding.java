/*
 * Connects a GameAnswerDialogFragment to the views of its inflated layout. The constructor looks
 * up each required view by id, stores it in the fragment's fields and wires four buttons to the
 * fragment's single onViewClicked handler. unbind reverses all of it. The four clicked views are
 * kept here so their listeners can be removed later, and unbind may run at most once after the
 * constructor.
 */
package com.dalnolor.app.home.quests.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class GameAnswerDialogFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, which marks the binding as cleared.
   */
  private GameAnswerDialogFragment target;

  /**
   * Clicked views are held only so unbind can detach their listeners; skip and hint are also
   * stored on the fragment, but sure and not-now are not.
   */
  private View viewSkip;

  private View viewHint;

  private View viewSure;

  private View viewNotNow;

  @UiThread
  public GameAnswerDialogFragment_ViewBinding(final GameAnswerDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.root = Utils.findRequiredViewAsType(source, R.id.cl_quiz_dialog_container, "field 'root'", ConstraintLayout.class);
    target.tvGameAnswerHeader = Utils.findRequiredViewAsType(source, R.id.tv_game_answer_header, "field 'tvGameAnswerHeader'", TextView.class);
    target.ivGameAnswerOwl = Utils.findRequiredViewAsType(source, R.id.iv_game_answer_owl, "field 'ivGameAnswerOwl'", ImageView.class);
    target.tvQuizDialogSummary = Utils.findRequiredViewAsType(source, R.id.tv_quiz_dialog_summary, "field 'tvQuizDialogSummary'", AppCompatTextView.class);
    // Skip is fetched as a plain View first so the same object can be cast into a field,
    // remembered and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_game_answer_skip, "field 'tvSkip' and method 'onViewClicked'");
    target.tvSkip = Utils.castView(view, R.id.tv_game_answer_skip, "field 'tvSkip'", TextView.class);
    viewSkip = view;
    // The debouncing listener drops a repeat tap that arrives before the first is handled. The
    // clicked view is passed on so the shared handler can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_answer_hint, "field 'tvHint' and method 'onViewClicked'");
    target.tvHint = Utils.castView(view, R.id.tv_game_answer_hint, "field 'tvHint'", TextView.class);
    viewHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.nswSummary = Utils.findRequiredViewAsType(source, R.id.nsw_sub, "field 'nswSummary'", ScrollView.class);
    target.tvGameAnswerQuestion = Utils.findRequiredViewAsType(source, R.id.tv_game_answer_question, "field 'tvGameAnswerQuestion'", TextView.class);
    // Sure and not-now get listeners but no fragment field.
    view = Utils.findRequiredView(source, R.id.tv_game_answer_sure, "method 'onViewClicked'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_game_answer_not_now, "method 'onViewClicked'");
    viewNotNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameAnswerDialogFragment target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the old view hierarchy be released while the
    // fragment lives on.
    target.root = null;
    target.tvGameAnswerHeader = null;
    target.ivGameAnswerOwl = null;
    target.tvQuizDialogSummary = null;
    target.tvSkip = null;
    target.tvHint = null;
    target.nswSummary = null;
    target.tvGameAnswerQuestion = null;

    // The listeners reference the fragment, so they are removed before the views are dropped.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewHint.setOnClickListener(null);
    viewHint = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewNotNow.setOnClickListener(null);
    viewNotNow = null;
  }
}
