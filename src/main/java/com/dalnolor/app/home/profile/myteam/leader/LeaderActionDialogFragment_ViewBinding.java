/*
 * Binds the dialog's avatar, title and message views, and sends clicks on both the yes and the no
 * button to onViewClicked, which tells them apart by view id. Both listeners debounce, so rapid
 * repeat taps are dropped. unbind nulls the fields, detaches both listeners and may run only once.
 */
package com.dalnolor.app.home.profile.myteam.leader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class LeaderActionDialogFragment_ViewBinding implements Unbinder {
  private LeaderActionDialogFragment target;

  /**
   * Both button views are kept so that unbind can remove their listeners.
   */
  private View view2131231462;

  private View view2131231460;

  @UiThread
  public LeaderActionDialogFragment_ViewBinding(final LeaderActionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivLeaderActionAvatar = Utils.findRequiredViewAsType(source, R.id.iv_leader_action_avatar, "field 'ivLeaderActionAvatar'", RoundedImageView.class);
    target.tvLeaderActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_leader_action_title, "field 'tvLeaderActionTitle'", TextView.class);
    target.tvLeaderActionMassage = Utils.findRequiredViewAsType(source, R.id.tv_leader_action_massage, "field 'tvLeaderActionMassage'", TextView.class);
    // Both buttons share one handler. The clicked view is passed on so the fragment can switch on
    // its id.
    view = Utils.findRequiredView(source, R.id.tv_leader_action_yes_btn, "method 'onViewClicked'");
    view2131231462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_leader_action_no_btn, "method 'onViewClicked'");
    view2131231460 = view;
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
    LeaderActionDialogFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeaderActionAvatar = null;
    target.tvLeaderActionTitle = null;
    target.tvLeaderActionMassage = null;

    // Removing the listeners stops later taps from reaching a fragment whose views have been
    // cleared.
    view2131231462.setOnClickListener(null);
    view2131231462 = null;
    view2131231460.setOnClickListener(null);
    view2131231460 = null;
  }
}
