/*
 * Connects InviteFriendsFcbFragment to its inflated layout: the constructor finds the send button,
 * stores it on the fragment and sends its clicks to onViewClicked; unbind undoes both, and a
 * second call to it throws.
 */
package com.dalnolor.app.home.profile.help.invite.fcb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class InviteFriendsFcbFragment_ViewBinding implements Unbinder {
  private InviteFriendsFcbFragment target;

  private View messengerSendButtonView;

  @UiThread
  public InviteFriendsFcbFragment_ViewBinding(final InviteFriendsFcbFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.messenger_send_button, "field 'messengerSendButton' and method 'onViewClicked'");
    target.messengerSendButton = Utils.castView(view, R.id.messenger_send_button, "field 'messengerSendButton'", Button.class);
    messengerSendButtonView = view;
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsFcbFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messengerSendButton = null;

    // Uses the binding's own view reference, because the fragment's field was cleared just above.
    messengerSendButtonView.setOnClickListener(null);
    messengerSendButtonView = null;
  }
}
