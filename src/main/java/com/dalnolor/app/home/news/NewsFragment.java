/*
 * Shows the paged news list with toolbar buttons for the app's social network pages. onViewCreated
 * binds the views and builds the presenter, the adapter and a vertical layout manager. onResume
 * attaches the presenter and sets up its scroll listener, onPause detaches it, and addNewNewsData
 * forwards each page to the adapter. A share tap from a row downloads the news image as a bitmap
 * with Glide, saves it to a file and opens a chooser with that image and the news text. Each
 * social button opens the matching installed app, or else pushes NewsWebViewFragment.
 */
package com.dalnolor.app.home.news;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalnolor.app.R;
import com.dalnolor.app.api.models.News;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.ImageUtils;
import com.dalnolor.app.helpers.ShareFileProvider;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class NewsFragment extends BaseFragment implements INewsFragment, NewsAdapter.INewsAdapter {

	@BindView(R.id.cl_news_list_container)
	CoordinatorLayout clNewsListContainer;
	@BindView(R.id.toolbar_news_title)
	TextView toolbarNewsTitle;
	@BindView(R.id.toolbar_news_list_socialmedia)
	Toolbar toolbarNewsListSocialmedia;
	@BindView(R.id.abl_news_list)
	AppBarLayout ablNewsList;
	@BindView(R.id.rv_news_list)
	RecyclerView rvNewsList;
	@BindView(R.id.pb_news_list)
	ProgressBar pbNewsList;

	/**
	 * Passed to NewsWebViewFragment.getInstance when the matching app is not installed.
	 */
	private static final String FACEBOOK = "Facebook";
	private static final String GOOGLE_PLUS = "Google+";
	private static final String TWITTER = "Twitter";
	private static final String INSTAGRAM = "Instagram";


	LinearLayoutManager layoutManager;
	Unbinder unbinder;
	NewsAdapter adapter;
	NewsFragmentPresenter presenter;
	MainActivity mainActivity;

	public static NewsFragment getInstance() {
		return new NewsFragment();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		mainActivity = (MainActivity) getActivity();
		// presenter, adapter and layoutManager are created only when an activity is present, and
		// onResume uses them without a check.
		if (mainActivity != null) {
			// The activity title is blanked because the custom toolbar's own TextView shows the
			// news title.
			mainActivity.setTitle("");
			mainActivity.setUpToolbar(toolbarNewsListSocialmedia);
			toolbarNewsTitle.setText(getString(R.string.news_title));


			presenter = new NewsFragmentPresenter(this);
			// The adapter gets the list's progress bar to use as its loading footer, and this
			// fragment as its share callback.
			adapter = new NewsAdapter(mainActivity, this, pbNewsList);
			layoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
			rvNewsList.setLayoutManager(layoutManager);
			rvNewsList.setItemAnimator(new DefaultItemAnimator());
			rvNewsList.setAdapter(adapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mainActivity.setCheckedBottomNavigationItem(4);
		presenter.attachView(this);
		presenter.setUpScrollListener(rvNewsList, layoutManager);
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.detachView();
	}

	@Override
	public void addNewNewsData(List<News> newsList, int currentPage) {
		adapter.addNewNews(newsList, currentPage);
	}

	@Override
	public void getBitmapFromUrl(News news) {
		// The HUD shown here is hidden either in onLoadFailed or at the end of shareContent.
		showSVProgress();
		// The share image is loaded from the file path appended to the share image host (the system
		// property news.image.base.url points it elsewhere); if loading fails, onLoadFailed hides the
		// progress HUD.
		Glide.with(this).asBitmap()
				.load(System.getProperty("news.image.base.url", "https://api.app-backend.example/") + news.getFileUrl())
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						shareContent(news, resource);
					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						hidePSVProgress();
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_news_list;
	}

	@OnClick({R.id.toolbar_news_list_facebook, R.id.toolbar_news_list_twitter,
			R.id.toolbar_news_list_instagram, R.id.toolbar_news_list_googleplus})
	public void onViewClicked(View view) {
		// Each button passes its network's page identifier or URL to the matching helper below.
		switch (view.getId()) {
			case R.id.toolbar_news_list_facebook:
				newFacebookIntent("0000000000000000");
				break;
			case R.id.toolbar_news_list_instagram:
				newInstagramIntent("https://www.instagram.com//_u/sampleprofile");
				break;
			case R.id.toolbar_news_list_twitter:
				newTwitterIntent("SampleProfile");
				break;
			case R.id.toolbar_news_list_googleplus:
				newGooglePlusIntent("https://plus.google.com/000000000000000000000");
				break;
			default:
				break;
		}
	}

	public void newFacebookIntent(String id) {
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, and that
			// exception sends control to the in-app web view fallback.
			mainActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id)));

		} catch (PackageManager.NameNotFoundException e) {
			// The fallback shows the page inside the app, in the fl_content container.
			mainActivity.pushFragments(NewsWebViewFragment.getInstance(FACEBOOK), R.id.fl_content, true, true, false);
		}
	}

	public void newInstagramIntent(String url) {
		try {
			mainActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (PackageManager.NameNotFoundException e) {
			mainActivity.pushFragments(NewsWebViewFragment.getInstance(INSTAGRAM), R.id.fl_content, true, true, false);
		}
	}

	public void newTwitterIntent(String id) {
		try {
			mainActivity.getPackageManager().getPackageInfo("com.twitter.android", 0);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The profile screen is targeted by explicit package and class name, with the screen
			// name passed as an extra.
			intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
			intent.putExtra("screen_name", id);
			startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			mainActivity.pushFragments(NewsWebViewFragment.getInstance(TWITTER), R.id.fl_content, true, true, false);
		}
	}

	public void newGooglePlusIntent(String url) {
		try {
			mainActivity.getPackageManager().getPackageInfo("com.google.android.apps.plus", 0);
			Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// setPackage restricts the view intent to that one app, so no app chooser appears.
			shareIntent.setPackage("com.google.android.apps.plus");
			startActivity(shareIntent);
		} catch (PackageManager.NameNotFoundException e) {
			mainActivity.pushFragments(NewsWebViewFragment.getInstance(GOOGLE_PLUS), R.id.fl_content, true, true, false);
		}
	}

	public void shareContent(News news, Bitmap resource) {
		// A null bitmap skips sharing, but the HUD is still hidden at the end.
		if (resource != null) {
			try {
				// The bitmap is written to a file first. An IOException here, or anywhere in the
				// block, skips the chooser.
				File file = ImageUtils.justSaveBitmap(resource, mainActivity);
				// The file is exposed as a content URI under the ShareFileProvider authority, and
				// FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it.
				Uri uri = ShareFileProvider.getUriForFile(mainActivity, "com.dalnolor.app.sharefileprovider", file);
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				// A wildcard type is used because the intent carries both text and an image
				// stream.
				intent.setType("*/*");
				intent.putExtra(Intent.EXTRA_TEXT, (Utils.fromHtml(news.getContent())).toString());
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(new Intent(Intent.createChooser(intent, "Share news to your friends !")));
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Runs after success, after a caught IOException and after a null bitmap, so the HUD is
		// hidden in every case that reaches this method.
		mainActivity.runOnUiThread(() -> hidePSVProgress());

	}
}
