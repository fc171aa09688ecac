/*
 * Attaches FaqAdapter.ViewHolder's fields to the views of one row. Clicks on the expand icon go to
 * onViewClicked and touches on the description go to onTouch. unbind clears the fields and removes
 * both listeners. The holder binds itself once in its constructor, so each row view gets exactly
 * one binding.
 */
package com.dalnolor.app.home.profile.help.faq;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class FaqAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FaqAdapter.ViewHolder target;

  /**
   * Kept so that unbind clears the click listener on the exact view it was set on.
   */
  private View ivExpandClickView;

  /**
   * Kept so that unbind clears the touch listener on the exact view it was set on.
   */
  private View tvFaqDescTouchView;

  /**
   * Suppresses the lint warning about a touch listener that does not call performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public FaqAdapter$ViewHolder_ViewBinding(final FaqAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvFaqTitle = Utils.findRequiredViewAsType(source, R.id.tv_faq_title, "field 'tvFaqTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onViewClicked'");
    target.ivExpand = Utils.castView(view, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    ivExpandClickView = view;
    ivExpandClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_faq_desc, "field 'tvFaqDesc' and method 'onTouch'");
    target.tvFaqDesc = Utils.castView(view, R.id.tv_faq_desc, "field 'tvFaqDesc'", TextView.class);
    tvFaqDescTouchView = view;
    // The holder's result is returned unchanged; onTouch returns false, so the description view
    // still handles the event itself.
    tvFaqDescTouchView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFaqTitle = null;
    target.ivExpand = null;
    target.tvFaqDesc = null;
    target.expandableLayout = null;

    ivExpandClickView.setOnClickListener(null);
    ivExpandClickView = null;
    tvFaqDescTouchView.setOnTouchListener(null);
    tvFaqDescTouchView = null;
  }
}
