/*
 * Wires EventCompletedDialogFragment's four view fields and routes clicks on the share and close
 * buttons to its onViewClicked. The clicked views are also kept in fields of this class so that
 * unbind can detach their listeners after the fragment's fields are cleared.
 */
package com.dalnolor.app.home.quests.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class EventCompletedDialogFragment_ViewBinding implements Unbinder {
  private EventCompletedDialogFragment target;

  private View tvShareView;

  private View ivCloseView;

  @UiThread
  public EventCompletedDialogFragment_ViewBinding(
      final EventCompletedDialogFragment target,
      View source
  ) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // One lookup serves both the field and the click listener: the view is found untyped and then
    // cast, and the cast throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_btn_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_btn_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // with the previous one, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_icon, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close_icon, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCompletedDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvContent = null;
    target.tvShare = null;
    target.ivClose = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes, which capture target.
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
