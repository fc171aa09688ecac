/*
 * Connects the views of the inflated news-list layout to NewsFragment's fields. It routes clicks
 * on the four social toolbar buttons to the fragment's onViewClicked. The constructor binds
 * everything on the UI thread once the layout exists. unbind reverses all of this and may run only
 * once.
 */
package com.dalnolor.app.home.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class NewsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private NewsFragment target;

  /**
   * Each button view is kept only so unbind can remove its click listener.
   */
  private View viewFacebook;

  private View viewTwitter;

  private View viewGooglePlus;

  private View viewInstagram;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
    // names the field in that error.
    target.toolbarNewsListSocialmedia = Utils.findRequiredViewAsType(source, R.id.toolbar_news_list_socialmedia, "field 'toolbarNewsListSocialmedia'", Toolbar.class);
    target.toolbarNewsTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_news_title, "field 'toolbarNewsTitle'", TextView.class);
    target.ablNewsList = Utils.findRequiredViewAsType(source, R.id.abl_news_list, "field 'ablNewsList'", AppBarLayout.class);
    target.rvNewsList = Utils.findRequiredViewAsType(source, R.id.rv_news_list, "field 'rvNewsList'", RecyclerView.class);
    target.pbNewsList = Utils.findRequiredViewAsType(source, R.id.pb_news_list, "field 'pbNewsList'", ProgressBar.class);
    target.clNewsListContainer = Utils.findRequiredViewAsType(source, R.id.cl_news_list_container, "field 'clNewsListContainer'", CoordinatorLayout.class);
    // All four buttons share one handler, and the fragment tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.toolbar_news_list_facebook, "method 'onViewClicked'");
    viewFacebook = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_news_list_twitter, "method 'onViewClicked'");
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_news_list_googleplus, "method 'onViewClicked'");
    viewGooglePlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_news_list_instagram, "method 'onViewClicked'");
    viewInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second call to unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call fails fast even if a later step throws.
    this.target = null;

    // The fragment's fields are nulled so it holds no views after its layout is destroyed.
    target.toolbarNewsListSocialmedia = null;
    target.toolbarNewsTitle = null;
    target.ablNewsList = null;
    target.rvNewsList = null;
    target.pbNewsList = null;
    target.clNewsListContainer = null;

    // Listeners are removed so the button views no longer keep the fragment reachable.
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewGooglePlus.setOnClickListener(null);
    viewGooglePlus = null;
    viewInstagram.setOnClickListener(null);
    viewInstagram = null;
  }
}
