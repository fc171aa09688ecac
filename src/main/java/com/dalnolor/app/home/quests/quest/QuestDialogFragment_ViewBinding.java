package com.dalnolor.app.home.quests.quest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

/**
 * Binds the dialog's texts and routes both buttons to onViewClicked.
 */
public class QuestDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A second unbind throws.
   */
  private QuestDialogFragment target;

  private View yesView;
  private View noView;

  @UiThread
  public QuestDialogFragment_ViewBinding(final QuestDialogFragment target, View source) {
    this.target = target;

    target.tvQuestDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_quest_dialog_title, "field 'tvQuestDialogTitle'", TextView.class);
    target.tvQuestDialogMessage = Utils.findRequiredViewAsType(source, R.id.tv_quest_dialog_message, "field 'tvQuestDialogMessage'", TextView.class);
    // The yes and no views are not fields of the dialog. They are kept here only so unbind can
    // clear their listeners.
    yesView = Utils.findRequiredView(source, R.id.tv_quest_dialog_yes, "method 'onViewClicked'");
    yesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can tell yes from no by its id.
        target.onViewClicked(p0);
      }
    });
    noView = Utils.findRequiredView(source, R.id.tv_quest_dialog_no, "method 'onViewClicked'");
    noView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestDialogTitle = null;
    target.tvQuestDialogMessage = null;

    // Clearing the listeners stops a late click from reaching a dialog whose views are gone.
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
