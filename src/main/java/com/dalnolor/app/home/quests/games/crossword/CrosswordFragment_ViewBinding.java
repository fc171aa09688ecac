/*
 * Connects a CrosswordFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to the declared type and stores it in the fragment's fields, then loads five
 * drawables from the source view's context. Four views (hide-hint icon, accept, hint button and
 * start button) also get debounced click listeners, and all of them forward to the fragment's
 * single onViewClicked, so the fragment tells them apart by the clicked view. unbind is called
 * once, after the constructor, to null the view fields and detach those listeners.
 */
package com.dalnolor.app.home.quests.games.crossword;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class CrosswordFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CrosswordFragment target;

  /**
   * Clickable views are kept here as well as in the fragment, so unbind can still remove their
   * listeners after it has nulled the fragment's fields.
   */
  private View hideHintRef;
  private View acceptRef;
  private View hintButtonRef;
  private View startRef;

  /**
   * Runs on the UI thread. Each findRequired call throws if the id is absent from source or the
   * view has another type, and the quoted string names the field in that error.
   */
  @UiThread
  public CrosswordFragment_ViewBinding(final CrosswordFragment target, View source) {
    this.target = target;

    target.toolbarGameTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_game_title, "field 'toolbarGameTitle'", TextView.class);
    target.tvDiamonds = Utils.findRequiredViewAsType(source, R.id.tv_shop_diamond_amount, "field 'tvDiamonds'", TextView.class);
    target.diamondImage = Utils.findRequiredViewAsType(source, R.id.iv_shop_diamond, "field 'diamondImage'", ImageView.class);
    target.clHintRoot = Utils.findRequiredViewAsType(source, R.id.cl_hint_view, "field 'clHintRoot'", ConstraintLayout.class);

    // The view is found once and then cast and stored, so the same instance fills the field and
    // receives the listener; the description names both the field and the method for the
    // missing-view error.
    View view = Utils.findRequiredView(source, R.id.iv_hint_hide, "field 'ivHideHint' and method 'onViewClicked'");
    target.ivHideHint = Utils.castView(view, R.id.iv_hint_hide, "field 'ivHideHint'", ImageView.class);
    hideHintRef = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHintMessage = Utils.findRequiredViewAsType(source, R.id.tv_hint_message, "field 'tvHintMessage'", TextView.class);
    target.ivHintCloud = Utils.findRequiredViewAsType(source, R.id.iv_quiz_cloud, "field 'ivHintCloud'", ImageView.class);
    target.tvHintCloud = Utils.findRequiredViewAsType(source, R.id.tv_quiz_cloud_content, "field 'tvHintCloud'", AppCompatTextView.class);
    target.nswCloud = Utils.findRequiredViewAsType(source, R.id.nsw_cloud, "field 'nswCloud'", NestedScrollView.class);
    target.rvTips = Utils.findRequiredViewAsType(source, R.id.rv_tips, "field 'rvTips'", RecyclerView.class);
    target.rvCrossword = Utils.findRequiredViewAsType(source, R.id.rv_crossword, "field 'rvCrossword'", RecyclerView.class);
    target.clCrosswordBar = Utils.findRequiredViewAsType(source, R.id.cl_crossword_bottom_bar, "field 'clCrosswordBar'", ConstraintLayout.class);
    target.expandableCrossword = Utils.findRequiredViewAsType(source, R.id.expandable_crossword, "field 'expandableCrossword'", ExpandableLayout.class);
    target.tvCrosswordQuestion = Utils.findRequiredViewAsType(source, R.id.tv_crossword_question, "field 'tvCrosswordQuestion'", TextView.class);

    // The local view is reused for each clickable view, so each one is copied into its own
    // reference field before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.tv_crossword_accept, "field 'tvCrosswordAccept' and method 'onViewClicked'");
    target.tvCrosswordAccept = Utils.castView(view, R.id.tv_crossword_accept, "field 'tvCrosswordAccept'", TextView.class);
    acceptRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_crossword_hint_btn, "field 'tvCrosswordHintButton' and method 'onViewClicked'");
    target.tvCrosswordHintButton = Utils.castView(view, R.id.tv_crossword_hint_btn, "field 'tvCrosswordHintButton'", TextView.class);
    hintButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pbCrosswordTimer = Utils.findRequiredViewAsType(source, R.id.pb_crossword_timer, "field 'pbCrosswordTimer'", ProgressBar.class);
    target.tvCrosswordTimer = Utils.findRequiredViewAsType(source, R.id.tv_crossword_timer, "field 'tvCrosswordTimer'", TextView.class);
    target.rlCrosswordTimer = Utils.findRequiredViewAsType(source, R.id.rl_crossword_timer, "field 'rlCrosswordTimer'", RelativeLayout.class);

    view = Utils.findRequiredView(source, R.id.btn_crossword_start, "field 'btnCrosswordStart' and method 'onViewClicked'");
    target.btnCrosswordStart = Utils.castView(view, R.id.btn_crossword_start, "field 'btnCrosswordStart'", TextView.class);
    startRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.ivQuizOwl = Utils.findRequiredViewAsType(source, R.id.iv_quiz_owl, "field 'ivQuizOwl'", ImageView.class);

    // Drawables are resolved from the layout's context, and unbind leaves these drawable fields
    // set because it nulls only view fields.
    Context context = source.getContext();
    target.btnGray = ContextCompat.getDrawable(context, R.drawable.btn_gray_crossword);
    target.btnOrange = ContextCompat.getDrawable(context, R.drawable.btn_orange_crossword);
    target.owlCorrect = ContextCompat.getDrawable(context, R.drawable.ic_owl_correct);
    target.owlNeutral = ContextCompat.getDrawable(context, R.drawable.ic_owl_neutral);
    target.owlWrong = ContextCompat.getDrawable(context, R.drawable.ic_owl_wrong);
  }

  /**
   * Clears target before touching any field, so a repeated call fails with IllegalStateException
   * instead of running twice. It then nulls every view field so the fragment stops holding the old
   * view hierarchy.
   */
  @Override
  @CallSuper
  public void unbind() {
    CrosswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarGameTitle = null;
    target.tvDiamonds = null;
    target.diamondImage = null;
    target.clHintRoot = null;
    target.ivHideHint = null;
    target.tvHintMessage = null;
    target.ivHintCloud = null;
    target.tvHintCloud = null;
    target.nswCloud = null;
    target.rvTips = null;
    target.rvCrossword = null;
    target.clCrosswordBar = null;
    target.expandableCrossword = null;
    target.tvCrosswordQuestion = null;
    target.tvCrosswordAccept = null;
    target.tvCrosswordHintButton = null;
    target.pbCrosswordTimer = null;
    target.tvCrosswordTimer = null;
    target.rlCrosswordTimer = null;
    target.btnCrosswordStart = null;
    target.ivQuizOwl = null;

    // Listeners are removed through the kept references because the fragment fields were just
    // nulled; each reference is then dropped as well.
    hideHintRef.setOnClickListener(null);
    hideHintRef = null;
    acceptRef.setOnClickListener(null);
    acceptRef = null;
    hintButtonRef.setOnClickListener(null);
    hintButtonRef = null;
    startRef.setOnClickListener(null);
    startRef = null;
  }
}
