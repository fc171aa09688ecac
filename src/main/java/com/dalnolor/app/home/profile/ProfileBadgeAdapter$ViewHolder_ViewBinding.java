/*
 * Connects one badge row's views to its ProfileBadgeAdapter.ViewHolder. The constructor looks up
 * iv_badge_image in the row, casts it to RoundedImageView, stores it on the holder and routes its
 * clicks to onViewClicked. unbind reverses this and may run only once per binding.
 */
package com.dalnolor.app.home.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class ProfileBadgeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfileBadgeAdapter.ViewHolder target;

  private View view2131230965;

  @UiThread
  public ProfileBadgeAdapter$ViewHolder_ViewBinding(final ProfileBadgeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_badge_image, "field 'ivBadgeImage' and method 'onViewClicked'");
    target.ivBadgeImage = Utils.castView(view, R.id.iv_badge_image, "field 'ivBadgeImage'", RoundedImageView.class);
    view2131230965 = view;
    // A DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap opens one badge dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileBadgeAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBadgeImage = null;

    view2131230965.setOnClickListener(null);
    view2131230965 = null;
  }
}
