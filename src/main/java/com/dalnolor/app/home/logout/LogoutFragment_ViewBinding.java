/*
 * Binds LogoutFragment's logout button. The constructor finds the required view, casts it into the
 * fragment's rlLogoutBtn field and routes clicks to onViewClicked, and unbind undoes both.
 */
package com.dalnolor.app.home.logout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class LogoutFragment_ViewBinding implements Unbinder {

	private LogoutFragment target;
	/**
	 * Kept so unbind can remove the click listener after the fragment's own field has been nulled.
	 */
	private View view2131231211;

	@UiThread
	public LogoutFragment_ViewBinding(final LogoutFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.rl_logout_btn, "field 'rlLogoutBtn' and method 'onViewClicked'");
		target.rlLogoutBtn = Utils.castView(view, R.id.rl_logout_btn, "field 'rlLogoutBtn'", RelativeLayout.class);
		view2131231211 = view;
		// Clicks in quick succession are debounced, so a double tap calls onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LogoutFragment target = this.target;
		// target is nulled on the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rlLogoutBtn = null;

		view2131231211.setOnClickListener(null);
		view2131231211 = null;
	}
}
