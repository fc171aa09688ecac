/*
 * Wires one news row to NewsViewHolder. The constructor finds each required view by id and casts
 * it into the holder's field. Touches on the image and the content container are forwarded to
 * onTouch. Debounced clicks on the expand/collapse text go to expandCollapseNews, and those on the
 * share frame go to onShareNewsClick. unbind nulls the holder's fields, detaches these listeners
 * and may run only once.
 */
package com.dalnolor.app.home.news;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class NewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {

	private NewsAdapter.NewsViewHolder target;
	/**
	 * Only the four views that carry listeners are stored, so unbind can detach those listeners;
	 * views bound purely as fields are not kept here.
	 */
	private View view2131231012;
	private View view2131231489;
	private View view2131230911;
	private View view2131231081;

	/**
	 * The lint check is suppressed because the touch listeners below pass events to onTouch
	 * without calling performClick.
	 */
	@UiThread
	@SuppressLint("ClickableViewAccessibility")
	public NewsAdapter$NewsViewHolder_ViewBinding(final NewsAdapter.NewsViewHolder target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails when the id is missing from the row layout, and the description
		// string names the field and method in that failure message.
		view = Utils.findRequiredView(source, R.id.iv_news_image, "field 'ivNewsImage' and method 'onTouch'");
		target.ivNewsImage = Utils.castView(view, R.id.iv_news_image, "field 'ivNewsImage'", RoundedImageView.class);
		view2131231012 = view;
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// onTouch returns true on every path, so the image consumes the whole gesture,
				// including the later move and up events.
				return target.onTouch(v, event);
			}
		});
		target.pbNewsImage = Utils.findRequiredViewAsType(source, R.id.pb_news_image, "field 'pbNewsImage'", ProgressBar.class);
		target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
		target.tvNewsPublished = Utils.findRequiredViewAsType(source, R.id.tv_news_published, "field 'tvNewsPublished'", TextView.class);
		target.tvNewsDesc = Utils.findRequiredViewAsType(source, R.id.tv_news_desc, "field 'tvNewsDesc'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_news_exp_coll, "field 'tvNewsExpColl' and method 'expandCollapseNews'");
		target.tvNewsExpColl = Utils.castView(view, R.id.tv_news_exp_coll, "field 'tvNewsExpColl'", TextView.class);
		view2131231489 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.expandCollapseNews();
			}
		});
		view = Utils.findRequiredView(source, R.id.fl_news_share, "field 'flNewsShare' and method 'onShareNewsClick'");
		target.flNewsShare = Utils.castView(view, R.id.fl_news_share, "field 'flNewsShare'", FrameLayout.class);
		view2131230911 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onShareNewsClick();
			}
		});
		// The separator is bound as a plain View, with no cast and no listener.
		target.view = Utils.findRequiredView(source, R.id.v_news_separator, "field 'view'");
		view = Utils.findRequiredView(source, R.id.ll_news_content, "field 'mRoot' and method 'onTouch'");
		target.mRoot = Utils.castView(view, R.id.ll_news_content, "field 'mRoot'", LinearLayout.class);
		view2131231081 = view;
		// The container uses the same onTouch handler as the image, so pressing either one scales
		// the whole row.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return target.onTouch(v, event);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		NewsAdapter.NewsViewHolder target = this.target;
		// target is nulled on the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivNewsImage = null;
		target.pbNewsImage = null;
		target.tvNewsTitle = null;
		target.tvNewsPublished = null;
		target.tvNewsDesc = null;
		target.tvNewsExpColl = null;
		target.flNewsShare = null;
		target.view = null;
		target.mRoot = null;

		// Listeners are removed from the stored views so that they stop forwarding events to the
		// released holder.
		view2131231012.setOnTouchListener(null);
		view2131231012 = null;
		view2131231489.setOnClickListener(null);
		view2131231489 = null;
		view2131230911.setOnClickListener(null);
		view2131230911 = null;
		view2131231081.setOnTouchListener(null);
		view2131231081 = null;
	}
}
