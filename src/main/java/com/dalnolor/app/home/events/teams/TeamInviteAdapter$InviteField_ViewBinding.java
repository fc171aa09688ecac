/*
 * Binds one invitation row: it finds the required email text field and its input layout, and loads
 * the name and email hint strings that the adapter chooses between by order.
 */
package com.dalnolor.app.home.events.teams;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class TeamInviteAdapter$InviteField_ViewBinding implements Unbinder {
    private TeamInviteAdapter.InviteField target;

    @UiThread
    public TeamInviteAdapter$InviteField_ViewBinding(TeamInviteAdapter.InviteField target, View source) {
        this.target = target;

        target.tietEmail = Utils.findRequiredViewAsType(source, R.id.tiet_email, "field 'tietEmail'", TextInputEditText.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // The strings are read once here and are not cleared by unbind, which only nulls the two
        // views.
        target.names = res.getString(R.string.setup_team_add_name);
        target.email = res.getString(R.string.setup_team_add_email);

    }

    @CallSuper
    @Override
    public void unbind() {
        TeamInviteAdapter.InviteField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A second unbind throws, since target is already null.
        this.target = null;

        target.tietEmail = null;
        target.tilEmail = null;

    }
}
