/*
 * Connects TeamPassDialogFragment's annotated fields and handlers to the views of its inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id and casts
 * it to the field's type. It keeps its own references to the views that got listeners so unbind
 * can detach them later. Both buttons send clicks through a debouncing listener into
 * onViewClicked, and the code field passes only its after-change event to afterCodeChanged. unbind
 * may succeed once; after that target is null and it throws.
 */
package com.dalnolor.app.home.events.event_pass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class TeamPassDialogFragment_ViewBinding implements Unbinder {
  private TeamPassDialogFragment target;

  private View rlSkipBtnView;
  /**
   * The watcher is kept because removeTextChangedListener needs the very instance that was added.
   */
  private TextWatcher etJoinTeamCodeWatcher;
  private View etJoinTeamCodeView;
  private View rlJoinBtnView;

  @UiThread
  public TeamPassDialogFragment_ViewBinding(final TeamPassDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string is
    // what its error message reports.
    view = Utils.findRequiredView(source, R.id.rl_skip_btn, "field 'rlSkipBtn' and method 'onViewClicked'");
    target.rlSkipBtn = Utils.castView(view, R.id.rl_skip_btn, "field 'rlSkipBtn'", RelativeLayout.class);
    rlSkipBtnView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_jointeam_code, "field 'etJoinTeamCode' and method 'afterCodeChanged'");
    target.etJoinTeamCode = Utils.castView(view, R.id.et_jointeam_code, "field 'etJoinTeamCode'", EditText.class);
    etJoinTeamCodeView = view;
    etJoinTeamCodeWatcher = new TextWatcher() {
      // Only afterTextChanged does anything; the other two callbacks are empty because the
      // fragment binds just the after-change event.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterCodeChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etJoinTeamCodeWatcher);
    view = Utils.findRequiredView(source, R.id.rl_join_btn, "field 'rlJoinBtn' and method 'onViewClicked'");
    target.rlJoinBtn = Utils.castView(view, R.id.rl_join_btn, "field 'rlJoinBtn'", RelativeLayout.class);
    rlJoinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views get no listeners, so no view reference is kept for unbind.
    target.tvJoinTeam = Utils.findRequiredViewAsType(source, R.id.tv_join_team, "field 'tvJoinTeam'", TextView.class);
    target.ifSoldOut = Utils.findRequiredViewAsType(source, R.id.ifSoldOut, "field 'ifSoldOut'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamPassDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind fails at the check above
    // instead of touching nulled fields.
    this.target = null;

    target.rlSkipBtn = null;
    target.etJoinTeamCode = null;
    target.rlJoinBtn = null;
    target.tvJoinTeam = null;
    target.ifSoldOut = null;

    // Removing the listeners stops the views from calling into a fragment whose bound fields are
    // now null.
    rlSkipBtnView.setOnClickListener(null);
    rlSkipBtnView = null;
    ((TextView) etJoinTeamCodeView).removeTextChangedListener(etJoinTeamCodeWatcher);
    etJoinTeamCodeWatcher = null;
    etJoinTeamCodeView = null;
    rlJoinBtnView.setOnClickListener(null);
    rlJoinBtnView = null;
  }
}
