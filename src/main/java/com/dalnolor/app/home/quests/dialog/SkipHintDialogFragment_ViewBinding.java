/*
 * Binds SkipHintDialogFragment to its layout. The header, owl image and info views are stored in
 * the fragment's fields. The sure and not-now buttons both call its onViewClicked with the tapped
 * view, so the handler can branch on id. unbind undoes this once, clearing the fields and the
 * listeners.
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

public class SkipHintDialogFragment_ViewBinding implements Unbinder {
  private SkipHintDialogFragment target;

  /**
   * These buttons are kept only so unbind can remove their listeners; the fragment has no fields
   * for them.
   */
  private View viewSure;

  private View viewNotNow;

  @UiThread
  public SkipHintDialogFragment_ViewBinding(final SkipHintDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or holds a view of another type, and the quoted text names the
    // field in the message.
    target.tvSkipHintHeader = Utils.findRequiredViewAsType(source, R.id.tv_skip_hint_header, "field 'tvSkipHintHeader'", TextView.class);
    target.ivSkipHintOwl = Utils.findRequiredViewAsType(source, R.id.iv_skip_hint_owl, "field 'ivSkipHintOwl'", ImageView.class);
    target.tvSkipHintInfo = Utils.findRequiredViewAsType(source, R.id.tv_skip_hint_info, "field 'tvSkipHintInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip_hint_sure, "method 'onViewClicked'");
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip_hint_not_now, "method 'onViewClicked'");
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
    SkipHintDialogFragment target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkipHintHeader = null;
    target.ivSkipHintOwl = null;
    target.tvSkipHintInfo = null;

    // The listeners hold the fragment, so they are removed together with the views.
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewNotNow.setOnClickListener(null);
    viewNotNow = null;
  }
}
