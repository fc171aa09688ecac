/*
 * Connects a GameViewHelper.InputViewHolder to its layout. The answer field, its wrapping layout
 * and the accept icon go into the holder's fields, and a click on the icon calls onAnswerAccept.
 * The correct and wrong small drawables are loaded from the view's context. Unbind clears the
 * three view fields and the icon's listener but leaves the two drawables set.
 */
package com.dalnolor.app.home.quests.games.game;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class GameViewHelper$InputViewHolder_ViewBinding implements Unbinder {
  private GameViewHelper.InputViewHolder target;

  private View acceptView;

  @UiThread
  public GameViewHelper$InputViewHolder_ViewBinding(final GameViewHelper.InputViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.etYourAnswer = Utils.findRequiredViewAsType(source, R.id.et_your_answer, "field 'etYourAnswer'", TextInputEditText.class);
    target.tilYourAnswer = Utils.findRequiredViewAsType(source, R.id.til_your_answer, "field 'tilYourAnswer'", TextInputLayout.class);
    // One lookup serves both the field and the click handler. The same view is cast to ImageView
    // for the field and kept as acceptView so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.iv_quiz_et_accept, "field 'ivQuizEtAccept' and method 'onAnswerAccept'");
    target.ivQuizEtAccept = Utils.castView(view, R.id.iv_quiz_et_accept, "field 'ivQuizEtAccept'", ImageView.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAnswerAccept();
      }
    });
    // The drawables are resolved through the source view's context, so they use that context's
    // resources and theme.
    Context context = source.getContext();
    target.correct = ContextCompat.getDrawable(context, R.drawable.ic_correct_small);
    target.wrong = ContextCompat.getDrawable(context, R.drawable.ic_wrong_small);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameViewHelper.InputViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etYourAnswer = null;
    target.tilYourAnswer = null;
    target.ivQuizEtAccept = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
