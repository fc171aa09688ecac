/*
 * Connects AboutDetailFragment to its layout. The constructor finds the toolbar title text, the
 * toolbar, the description text and the article image by id in the root view and assigns them to
 * the fragment. Each lookup fails when the view is absent or has the wrong type. unbind clears the
 * four fields and throws on a second call.
 */
package com.dalnolor.app.home.profile.help.aboutus.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class AboutDetailFragment_ViewBinding implements Unbinder {
  private AboutDetailFragment target;

  @UiThread
  public AboutDetailFragment_ViewBinding(AboutDetailFragment target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.ivArticle = Utils.findRequiredViewAsType(source, R.id.iv_article, "field 'ivArticle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so that any later unbind call hits the check above.
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.tvDescription = null;
    target.ivArticle = null;
  }
}
