/*
 * Binds StartPagerPage's single image view and clears it again on unbind; a second unbind throws.
 */
package com.dalnolor.app.login.fragments.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

@SuppressWarnings("ConstantConditions")
public class StartPagerPage_ViewBinding implements Unbinder {
    private StartPagerPage target;

    @UiThread
    public StartPagerPage_ViewBinding(StartPagerPage source, View view) {
        this.target = source;

        // Required lookup; a layout without iv_element, or with another view type there, throws.
        source.ivElement = Utils.findRequiredViewAsType(view, R.id.iv_element, "field 'ivElement'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartPagerPage target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivElement = null;
    }
}
