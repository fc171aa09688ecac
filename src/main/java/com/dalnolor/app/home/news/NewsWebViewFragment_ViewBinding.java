/*
 * Connects the views of the social WebView layout to NewsWebViewFragment's five fields. It routes
 * clicks on the four social toolbar buttons to the fragment's onViewClicked. The constructor does
 * all binding on the UI thread after inflation. unbind clears the fields and listeners and may run
 * only once.
 */
package com.dalnolor.app.home.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;

public class NewsWebViewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released.
   */
  private NewsWebViewFragment target;

  /**
   * The button views are kept only so unbind can detach their listeners.
   */
  private View viewFacebook;

  private View viewTwitter;

  private View viewGooglePlus;

  private View viewInstagram;

  @UiThread
  public NewsWebViewFragment_ViewBinding(final NewsWebViewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is absent or has the wrong type; the quoted text
    // names the field in the error.
    target.toolbarNews = Utils.findRequiredViewAsType(source, R.id.toolbar_news, "field 'toolbarNews'", FrameLayout.class);
    target.toolbarNewsListSocialmedia = Utils.findRequiredViewAsType(source, R.id.toolbar_news_list_socialmedia, "field 'toolbarNewsListSocialmedia'", Toolbar.class);
    target.wvNewsSocialmedia = Utils.findRequiredViewAsType(source, R.id.wv_news_socialmedia, "field 'wvNewsSocialmedia'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_news_webview, "field 'progressBar'", ProgressBar.class);
    target.toolbarNewsTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_news_title, "field 'toolbarNewsTitle'", TextView.class);
    // The four buttons share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.toolbar_news_list_facebook, "method 'onViewClicked'");
    viewFacebook = view;
    // DebouncingOnClickListener filters out rapid repeated taps before they reach the fragment.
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
    NewsWebViewFragment target = this.target;
    // A second unbind throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means callbacks such as the WebView clients find no progress bar after
    // unbind.
    target.toolbarNews = null;
    target.toolbarNewsListSocialmedia = null;
    target.wvNewsSocialmedia = null;
    target.progressBar = null;
    target.toolbarNewsTitle = null;

    // Removing the listeners stops the button views from keeping the fragment reachable.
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
