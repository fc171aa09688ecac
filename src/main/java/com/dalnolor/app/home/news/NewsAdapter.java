/*
 * Feeds a RecyclerView with news rows. Each row loads its image through GlideLoader, shows the
 * title, HTML-rendered content and a formatted publish time, and can expand or collapse its
 * description. Pages arrive through addNewNews, which hides the external progress bar that
 * addLoadingFooter shows. A page is appended only if its number is above the last one accepted.
 * Share taps pass the tapped News to the INewsAdapter callback, and rows are reset to collapsed
 * each time they are attached to the window.
 */
package com.dalnolor.app.home.news;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.News;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * One growing list of every accepted page in arrival order; indexes in it match adapter
	 * positions, which onShareNewsClick relies on.
	 */
	private List<News> newsList = new ArrayList<>();
	/**
	 * Tracks whether the external progress bar is showing. The loading footer is that bar and not
	 * a list row, so getItemCount never counts it.
	 */
	private boolean isLoadingAdded = false;
	private Context context;
	private INewsAdapter iNewsAdapter;
	private ProgressBar progressBar;
	/**
	 * The highest page number accepted so far, starting at 0, so a page is shown only if its
	 * number is 1 or more.
	 */
	private int currentPage;

	interface INewsAdapter {
		void getBitmapFromUrl(News news);
	}


	NewsAdapter(Context context, INewsAdapter iNewsAdapter, ProgressBar progressBar) {
		this.context = context;
		this.iNewsAdapter = iNewsAdapter;
		this.progressBar = progressBar;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
													  int viewType) {
		return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_news_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
								 int position) {
		News news = newsList.get(position);
		final NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
		if (holder != null) {
			GlideLoader.GlideBuilder.init(context)
					.into(newsViewHolder.ivNewsImage)
					.whileLoading(newsViewHolder.pbNewsImage)
					.baseUrl()
					.imgPath(news.getFileUrl())
					.error(R.drawable.andicon)
					.build();
			newsViewHolder.tvNewsTitle.setText(news.getTitle());
			// The raw content is placed into the html_for_json template before it is rendered as
			// HTML.
			newsViewHolder.tvNewsDesc.setText(Utils.fromHtml(String.format(context.getString(R.string.html_for_json), news.getContent())));
			// The publish time, in seconds, is formatted by formatPublishedString and then
			// substituted into the news_published template, which is rendered as HTML as well.
			String publishedNews = String.format(context.getString(R.string.news_published), newsViewHolder.formatPublishedString(news.getPublishTimestamp()));
			newsViewHolder.tvNewsPublished.setText(Utils.fromHtml(publishedNews));
		}
	}

	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if (holder instanceof NewsViewHolder) {
			NewsAdapter.NewsViewHolder newsViewHolder = (NewsAdapter.NewsViewHolder) holder;
			// Expansion state lives on the holder, not on the item, so each attachment collapses
			// the description back to three lines before the holder shows a row.
			newsViewHolder.collapse();
		}
	}

	void addLoadingFooter() {
		if (!isLoadingAdded) {
			isLoadingAdded = true;
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void removeLoadingFooter() {
		isLoadingAdded = false;
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Example: with page 2 already accepted, a second call for page 2 only hides the progress bar
	 * and leaves the list unchanged, while a call for page 3 appends its items and redraws the
	 * whole list.
	 */
	void addNewNews(List<News> newsList, int currentPage) {
		if (isLoadingAdded)
			removeLoadingFooter();
		if (this.currentPage < currentPage) {
			this.currentPage = currentPage;
			if (this.newsList == null)
				this.newsList = new ArrayList<>();
			this.newsList.addAll(newsList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return newsList.size();
	}

	class NewsViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.ll_news_content)
		LinearLayout mRoot;
		@BindView(R.id.iv_news_image)
		RoundedImageView ivNewsImage;
		@BindView(R.id.pb_news_image)
		ProgressBar pbNewsImage;
		@BindView(R.id.tv_news_title)
		TextView tvNewsTitle;
		@BindView(R.id.tv_news_published)
		TextView tvNewsPublished;
		@BindView(R.id.tv_news_desc)
		TextView tvNewsDesc;
		@BindView(R.id.tv_news_exp_coll)
		TextView tvNewsExpColl;
		@BindView(R.id.fl_news_share)
		FrameLayout flNewsShare;
		@BindView(R.id.v_news_separator)
		View view;

		/**
		 * Per-holder flag that is reset by collapse, which onViewAttachedToWindow calls on every
		 * attachment.
		 */
		boolean isExpanded = false;

		NewsViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@OnClick(R.id.tv_news_exp_coll)
		void expandCollapseNews() {
			// Expands only from the collapsed three-line state, animating maxLines up to 99 over
			// 500 ms; any other state leads to collapse.
			if (!isExpanded && tvNewsDesc.getMaxLines() == 3) {
				isExpanded = true;
				ObjectAnimator animation = ObjectAnimator.ofInt(tvNewsDesc, "maxLines", 99);
				animation.setDuration(500).start();
				tvNewsExpColl.setText(R.string.show_less);
			} else {
				collapse();
			}
		}

		void collapse() {
			isExpanded = false;
			ObjectAnimator animation = ObjectAnimator.ofInt(tvNewsDesc, "maxLines", 3);
			animation.setDuration(500).start();
			// maxLines is set to 3 straight away as well as animated, so getMaxLines reports 3 for
			// the expand check on the next tap.
			tvNewsDesc.setMaxLines(3);
			tvNewsExpColl.setText(R.string.show_more);
		}

		@OnClick(R.id.fl_news_share)
		void onShareNewsClick() {
			// getAdapterPosition can be NO_POSITION (-1) while the layout is updating; such a tap
			// is ignored.
			int position = getAdapterPosition();
			if (position == RecyclerView.NO_POSITION)
				return;
			iNewsAdapter.getBitmapFromUrl(newsList.get(position));
		}

		String formatPublishedString(long publishTimestamp) {
			Calendar cal = Calendar.getInstance();
			// The timestamp is in seconds, so it is multiplied by 1000 to give milliseconds; for
			// example, 1500000000 becomes 1500000000000. The multiplication is done in long
			// arithmetic.
			cal.setTimeInMillis(publishTimestamp * 1000);
			cal.setTimeZone(TimeZone.getDefault());
			// Gives the weekday name, the day, the month name, the year and the 24-hour time,
			// using the device locale and the default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm", Locale.getDefault());
			return sdf.format(cal.getTime());
		}

		@OnTouch({R.id.ll_news_content, R.id.iv_news_image})
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() != R.id.ll_news_content && v.getId() != R.id.iv_news_image)
				return true;

			// A press shrinks the whole row to 90% around its centre and holds that size. Release
			// or cancel scales it back to full size, and each animation lasts 200 ms.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				shrink.setFillAfter(true);
				shrink.setDuration(200);
				mRoot.startAnimation(shrink);
				if (v.getId() == R.id.ll_row)
					return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				ScaleAnimation shrink = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				shrink.setFillAfter(true);
				shrink.setDuration(200);
				mRoot.startAnimation(shrink);
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				ScaleAnimation shrink = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				shrink.setFillAfter(true);
				shrink.setDuration(200);
				mRoot.startAnimation(shrink);
			}
			// Returning true keeps the gesture's later events, ACTION_UP and ACTION_CANCEL
			// included, coming to this handler so the row can be scaled back.
			return true;
		}
	}
}
