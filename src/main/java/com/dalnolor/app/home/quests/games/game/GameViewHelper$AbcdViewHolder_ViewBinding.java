/*
 * Connects a GameViewHelper.AbcdViewHolder to its inflated layout. The constructor looks up the
 * container, the four answer rows and their icons and labels, and writes them into the holder's
 * fields. A click on any row goes to the holder's onViewClicked. The row views are also kept here
 * so that unbind can detach their listeners. Unbind nulls the holder's fields and can run only
 * once: a second call finds target already null and throws.
 */
package com.dalnolor.app.home.quests.games.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class GameViewHelper$AbcdViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets this to null, which marks the binding as
   * spent.
   */
  private GameViewHelper.AbcdViewHolder target;

  /**
   * Row A as a plain View, kept only so that unbind can remove the click listener set on it; rows
   * B to D follow the same pattern.
   */
  private View rootAnsAView;

  private View rootAnsBView;

  private View rootAnsCView;

  private View rootAnsDView;

  @UiThread
  public GameViewHelper$AbcdViewHolder_ViewBinding(final GameViewHelper.AbcdViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.clRootVariantsAbcd = Utils.findRequiredViewAsType(source, R.id.cl_root_variants_abcd, "field 'clRootVariantsAbcd'", ConstraintLayout.class);
    // Each lookup is required, so a layout without this id fails here with an exception that names
    // the handler needing it, instead of leaving a null.
    view = Utils.findRequiredView(source, R.id.root_ans_a, "method 'onViewClicked'");
    rootAnsAView = view;
    // All four rows share one handler, and onViewClicked tells them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_ans_b, "method 'onViewClicked'");
    rootAnsBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_ans_c, "method 'onViewClicked'");
    rootAnsCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_ans_d, "method 'onViewClicked'");
    rootAnsDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // List order is A, B, C, D, following the id order, so index 0 is answer A; the holder picks
    // icons by this same index.
    target.imageViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_ans_a, "field 'imageViewList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_ans_b, "field 'imageViewList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_ans_c, "field 'imageViewList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_ans_d, "field 'imageViewList'", ImageView.class));
    target.textViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_ans_a, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_ans_b, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_ans_c, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_ans_d, "field 'textViewList'", TextView.class));
    // The same four row ids are looked up again, now cast to LinearLayout, so the holder gets the
    // rows both as click targets and as a typed list.
    target.rootViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.root_ans_a, "field 'rootViewList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.root_ans_b, "field 'rootViewList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.root_ans_c, "field 'rootViewList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.root_ans_d, "field 'rootViewList'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    GameViewHelper.AbcdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRootVariantsAbcd = null;
    target.imageViewList = null;
    target.textViewList = null;
    target.rootViewList = null;

    // Listeners are removed before the references are dropped, so the rows stop calling into the
    // holder after unbinding.
    rootAnsAView.setOnClickListener(null);
    rootAnsAView = null;
    rootAnsBView.setOnClickListener(null);
    rootAnsBView = null;
    rootAnsCView.setOnClickListener(null);
    rootAnsCView = null;
    rootAnsDView.setOnClickListener(null);
    rootAnsDView = null;
  }
}
