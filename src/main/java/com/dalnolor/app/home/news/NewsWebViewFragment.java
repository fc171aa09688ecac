/*
 * Shows one of four social profile pages in a WebView, chosen by a string key passed in when the
 * fragment is created. getInstance stores the key in the arguments. onCreateView binds the views,
 * clears the toolbar margins and sets up the WebView, then maps the key to a URL and loads it.
 * Missing arguments or an unknown key make the activity go back. The toolbar buttons switch
 * between the profiles in place, and the WebView's clients show, update and hide the progress bar.
 */
package com.dalnolor.app.home.news;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;

public class NewsWebViewFragment extends BaseFragment {
  /**
   * Bundle key that getInstance writes and onCreateView reads.
   */
  private static final String SOCIAL_KEY = "SOCIAL_KEY";
  /**
   * Each of these strings is both a key accepted by getSocialURL and the title shown in the
   * toolbar.
   */
  private static final String FACEBOOK = "Facebook";
  private static final String TWITTER = "Twitter";
  private static final String GOOGLE_PLUS = "Google+";
  private static final String INSTAGRAM = "Instagram";

  Unbinder unbinder;
  @BindView(R.id.toolbar_news)
  FrameLayout toolbarNews;
  @BindView(R.id.toolbar_news_list_socialmedia)
  Toolbar toolbarNewsListSocialmedia;
  @BindView(R.id.toolbar_news_title)
  TextView toolbarNewsTitle;
  @BindView(R.id.wv_news_socialmedia)
  WebView wvNewsSocialmedia;
  @BindView(R.id.pb_news_webview)
  ProgressBar progressBar;

  MainActivity mainActivity;

  /**
   * Callers should pass one of the four title constants; any other string makes getSocialURL send
   * the user back.
   */
  public static NewsWebViewFragment getInstance(String socialType){
    Bundle bundle = new Bundle();
    bundle.putString(SOCIAL_KEY,socialType);

    NewsWebViewFragment newsWebViewFragment = new NewsWebViewFragment();
    newsWebViewFragment.setArguments(bundle);
    return newsWebViewFragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // With no view there is nothing to show, so the fragment asks the activity to go back instead
    // of binding.
    if (view == null){
      mainActivity.onBackPressed();
    } else {
      // Binding must come first, because the toolbar and WebView setup below use the bound fields.
      unbinder = ButterKnife.bind(this, view);
      LinearLayout.LayoutParams linearLayout;
      // Copying the existing params keeps the toolbar's width and height while all four margins
      // are set to zero.
      linearLayout = new LinearLayout.LayoutParams(toolbarNewsListSocialmedia.getLayoutParams());
      linearLayout.setMargins(0, 0, 0, 0);
      toolbarNewsListSocialmedia.setLayoutParams(linearLayout);

      // The activity reference is assigned before getSocialURL runs, because that method's default
      // branch uses it.
      mainActivity = (MainActivity)getActivity();

      // The clients are attached before the first loadUrl, so progress for the first page is
      // tracked.
      setUpWebView();

      if (this.getArguments() != null){
        // Example: the key for the image-sharing profile sets that title, picks its URL and loads
        // it in the WebView.
        startSocialMediaProfile(getSocialURL(getArguments().getString(SOCIAL_KEY)));
      } else {
        mainActivity.onBackPressed();
      }
    }


    return view;
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setUpWebView() {
    // JavaScript is turned on before any page loads so the profile pages can run their scripts.
    wvNewsSocialmedia.getSettings().setJavaScriptEnabled(true);
    wvNewsSocialmedia.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The null checks cover callbacks that arrive after unbind has cleared the field.
        if (progressBar != null) {
          progressBar.setVisibility(View.VISIBLE);
        }
      }

      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
          progressBar.setVisibility(View.GONE);

        }
      }
    });

    wvNewsSocialmedia.setWebChromeClient(new WebChromeClient() {
      // Progress values from 0 to 100 are passed straight to the bar.
      public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        if (progressBar != null) {
          progressBar.setProgress(progress);
        }
      }
    });
  }


  private String getSocialURL(String socialKey){
    // The title is set to the key before matching, so an unmatched key still appears in the
    // toolbar.
    toolbarNewsTitle.setText(socialKey);

    String url = null;
    switch (socialKey){
      case FACEBOOK:
        url = "https://www.facebook.com/000000000000000";
        break;
      case INSTAGRAM:
        url = "https://www.instagram.com/exampleprofile";
        break;
      case GOOGLE_PLUS:
        url = "https://plus.google.com/000000000000000000000";
        break;
      case TWITTER:
        url = "https://twitter.com/ExampleProfile";
        break;
      // For any other key the activity is asked to go back and null is returned.
      default:
        mainActivity.onBackPressed();
        break;
    }

    return url;
  }

  private void startSocialMediaProfile(String url){
      wvNewsSocialmedia.loadUrl(url);
  }

  @OnClick({ R.id.toolbar_news_list_facebook, R.id.toolbar_news_list_twitter,
      R.id.toolbar_news_list_googleplus, R.id.toolbar_news_list_instagram })
  public void onViewClicked(View view) {
    // Uses the same four URLs as getSocialURL, so a change to one list must be made in the other
    // too.
    switch (view.getId()) {
    case R.id.toolbar_news_list_facebook:
      toolbarNewsTitle.setText(FACEBOOK);
      startSocialMediaProfile("https://www.facebook.com/000000000000000");
      break;
    case R.id.toolbar_news_list_twitter:
      toolbarNewsTitle.setText(TWITTER);
      startSocialMediaProfile("https://twitter.com/ExampleProfile");
      break;
    case R.id.toolbar_news_list_googleplus:
      toolbarNewsTitle.setText(GOOGLE_PLUS);
      startSocialMediaProfile("https://plus.google.com/000000000000000000000");
      break;
    case R.id.toolbar_news_list_instagram:
      toolbarNewsTitle.setText(INSTAGRAM);
      startSocialMediaProfile("https://www.instagram.com/exampleprofile");
      break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the ButterKnife bindings so the fragment keeps no views after its layout is
    // destroyed.
    unbinder.unbind();
  }

  /**
   * Layout resource that holds the toolbar, WebView and progress bar bound above.
   */
  @Override protected int getFragmentLayout() {
    return R.layout.fragment_news_webview;
  }
}
