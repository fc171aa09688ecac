/*
 * Connects a GameViewHelper.OnePicViewHolder to its layout by filling the question picture and the
 * expandable question container. A click on the picture is sent to onPictureExpand. The picture
 * view is also held in pictureView so that unbind can detach the listener. Unbind clears the
 * fields once and throws if it is called again.
 */
package com.dalnolor.app.home.quests.games.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

import net.cachapa.expandablelayout.ExpandableLayout;

public class GameViewHelper$OnePicViewHolder_ViewBinding implements Unbinder {
  private GameViewHelper.OnePicViewHolder target;

  private View pictureView;

  @UiThread
  public GameViewHelper$OnePicViewHolder_ViewBinding(final GameViewHelper.OnePicViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The picture is found once as a View for the listener and then cast to RoundedImageView for
    // the field, so a different widget type under this id fails at the cast.
    view = Utils.findRequiredView(source, R.id.iv_question_one_picture, "field 'ivQuestionOnePicture' and method 'onPictureExpand'");
    target.ivQuestionOnePicture = Utils.castView(view, R.id.iv_question_one_picture, "field 'ivQuestionOnePicture'", RoundedImageView.class);
    pictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPictureExpand();
      }
    });
    target.expandableQuestion = Utils.findRequiredViewAsType(source, R.id.expandable_question, "field 'expandableQuestion'", ExpandableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameViewHelper.OnePicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQuestionOnePicture = null;
    target.expandableQuestion = null;

    pictureView.setOnClickListener(null);
    pictureView = null;
  }
}
