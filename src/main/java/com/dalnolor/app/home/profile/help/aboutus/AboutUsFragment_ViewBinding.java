/*
 * Connects AboutUsFragment to its layout. The constructor finds the toolbar title text, the
 * toolbar and the article list by id inside the root view and assigns them to the fragment; the
 * lookup fails if any view is missing or has another type. unbind clears those three fields and
 * can run only once.
 */
package com.dalnolor.app.home.profile.help.aboutus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  @UiThread
  public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", Toolbar.class);
    target.rvArticlesList = Utils.findRequiredViewAsType(source, R.id.rl_articles_list, "field 'rvArticlesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsFragment target = this.target;
    // Setting this.target to null just below is what makes a repeated call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbarTitle = null;
    target.rvArticlesList = null;
  }
}
