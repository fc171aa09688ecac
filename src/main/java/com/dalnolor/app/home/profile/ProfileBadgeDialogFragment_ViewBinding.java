/*
 * Connects the badge dialog's layout to the fields of ProfileBadgeDialogFragment and wires the
 * close icon's click to onCloseIconClick. The constructor finds each required view by id, stores
 * it on the fragment, and keeps the close icon so its listener can be removed later. unbind nulls
 * every bound field and detaches that listener, and may run only once.
 */
package com.dalnolor.app.home.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class ProfileBadgeDialogFragment_ViewBinding implements Unbinder {
  private ProfileBadgeDialogFragment target;

  private View view2131231023;

  @UiThread
  public ProfileBadgeDialogFragment_ViewBinding(final ProfileBadgeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the layout lacks the id or the view has another
    // type. A mismatch therefore shows up at binding rather than at first use.
    target.ivProfileTrophyBadge = Utils.findRequiredViewAsType(source, R.id.iv_profile_trophy_badge, "field 'ivProfileTrophyBadge'", RoundedImageView.class);
    target.tvProfileTrophyTitle = Utils.findRequiredViewAsType(source, R.id.tv_profile_trophy_title, "field 'tvProfileTrophyTitle'", TextView.class);
    target.tvProfileTrophyWon = Utils.findRequiredViewAsType(source, R.id.tv_profile_trophy_won, "field 'tvProfileTrophyWon'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.v_profile_trophy_divider_1, "field 'divider'");
    target.tvProfileTrophyDescription = Utils.findRequiredViewAsType(source, R.id.tv_profile_trophy_description, "field 'tvProfileTrophyDescription'", TextView.class);
    // The close icon is looked up once and used twice: it is cast into the field, and it is kept
    // in view2131231023 so unbind can clear its click listener.
    view = Utils.findRequiredView(source, R.id.iv_profile_trophy_close_icon, "field 'ivProfileTrophyCloseIcon' and method 'onCloseIconClick'");
    target.ivProfileTrophyCloseIcon = Utils.castView(view, R.id.iv_profile_trophy_close_icon, "field 'ivProfileTrophyCloseIcon'", ImageView.class);
    view2131231023 = view;
    // The debounced listener ignores a click arriving while an earlier one is still being handled,
    // so dismiss is not queued twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseIconClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileBadgeDialogFragment target = this.target;
    // target is cleared before the fields, so a second call fails here rather than nulling fields
    // of a fragment that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfileTrophyBadge = null;
    target.tvProfileTrophyTitle = null;
    target.tvProfileTrophyWon = null;
    target.divider = null;
    target.tvProfileTrophyDescription = null;
    target.ivProfileTrophyCloseIcon = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the released
    // view no longer points at it.
    view2131231023.setOnClickListener(null);
    view2131231023 = null;
  }
}
