/*
 * Shows deals as RecyclerView rows, each with a live countdown to its expiry, remote images, a
 * details toggle and an activate button. addDeals replaces the list, marks deals whose time has
 * passed, and triggers a rebind. Each bind fills the row and restarts that holder's
 * CountDownTimer. Ticks rewrite the counter text, and the finish callback switches the button to
 * its expired look. Activate clicks reach IDealsAdapter only for deals not marked expired, and
 * setExpiredAt marks a deal after it is used. Every started timer is recorded so cancelCounters
 * can stop them together, while attach and detach stop and restart a single holder's timer.
 */
package com.dalnolor.app.home.deals;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.joda.time.Period;

public class DealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private IDealsAdapter iDealsAdapter;
    /**
     * Collects each timer started by iniCountDownTimer, including ones later cancelled by a rebind
     * or detach, so cancelCounters can stop all of them.
     */
    private List<CountDownTimer> countDownTimerList;
    /**
     * Starts empty so getItemCount returns 0 before the first addDeals.
     */
    private List<Deal> dealList = new ArrayList<>();

    DealsAdapter(IDealsAdapter iDealsAdapter, Context context) {
        this.iDealsAdapter = iDealsAdapter;
        this.context = context;
        this.countDownTimerList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_deals_row, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Deal deal = dealList.get(position);
        DealViewHolder dealViewHolder = (DealViewHolder) holder;

        // The string resources act as format patterns with the deal text substituted, and the
        // result is rendered as HTML.
        dealViewHolder.tvDealDesc.setText(Utils.fromHtml(String.format(context.getString(R.string.html_for_json), deal.getDescription())));
        dealViewHolder.tvDealSponsorName.setText(Utils.fromHtml(String.format(context.getString(R.string.sponsored_by), deal.getSponsor())));
        dealViewHolder.tvDealTitle.setText(deal.getTitle());
        // Expiration times are in epoch seconds, matching the currentTimeMillis()/1000 comparison
        // in addDeals. The 1000L makes the product long, so a value like 1,700,000,000 does not
        // overflow int.
        dealViewHolder.iniCountDownTimer(deal.getExpirationTime() * 1000L);

        // The deal image shows the progress bar while loading and falls back to the error drawable
        // on failure. The sponsor logo below also shows that drawable as a placeholder.
        GlideLoader.GlideBuilder.init(context)
                .into(dealViewHolder.ivDealImage)
                .whileLoading(dealViewHolder.progressBar)
                .baseUrl()
                .imgPath(deal.getDealLogoUrl())
                .error(R.drawable.ic_avatar_pirate)
                .build();

        GlideLoader.GlideBuilder.init(context)
                .into(dealViewHolder.ivDealSponsorLogo)
                .baseUrl()
                .imgPath(deal.getSponsorLogoUrl())
                .error(R.drawable.ic_avatar_pirate)
                .placeholder(R.drawable.ic_avatar_pirate)
                .build();

        // Switches the button to the expired look, or restores the live look for a reused holder.
        if (deal.isExpired()) {
            dealViewHolder.expireButton();
        } else {
            ((TransitionDrawable) dealViewHolder.tvActivateDealBtn.getBackground()).resetTransition();
            dealViewHolder.tvActivateDealBtn.setText(dealViewHolder.activateText);
        }
    }

    /**
     * Marks the deal in memory and through Deal.setDealExpired, then rebinds the row so
     * onBindViewHolder runs expireButton. The position must be inside dealList.
     */
    void setExpiredAt(int position) {
        dealList.get(position).setExpired(true);
        Deal.setDealExpired(dealList.get(position));
        notifyItemChanged(position);
    }

    /**
     * Cancels every recorded timer but keeps them in the list.
     */
    void cancelCounters() {
        for (CountDownTimer countDownTimer : countDownTimerList) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * Stops the holder's timer when its row leaves the screen so ticks no longer write into a
     * detached view; the timer is restarted when the row is attached again.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        DealViewHolder vh = (DealViewHolder) holder;
        if (vh.countDownTimer != null) {
            vh.countDownTimer.cancel();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        DealViewHolder vh = (DealViewHolder) holder;
        // A null timer means this holder never started one. A holder without a bound position
        // cannot look up its deal.
        if (vh.countDownTimer != null && vh.getAdapterPosition() != RecyclerView.NO_POSITION) {
            vh.iniCountDownTimer(dealList.get(vh.getAdapterPosition()).getExpirationTime() * 1000L);
        }
    }

    /**
     * Replaces the whole list, not appends, and rebinds every row.
     */
    void addDeals(List<Deal> dealsResponseList) {
        if (dealList == null) {
            dealList = new ArrayList<>();
        } else {
            dealList.clear();
        }

        dealList.addAll(dealsResponseList);

        // Compares in seconds. With an expiration of 150 and a clock of 150,500 ms (150 s), 150 <
        // 150 is false, so the deal stays live until the next second. Index i names the same Deal
        // object in both lists, because dealList was cleared and then filled in order by addAll.
        for (int i = 0; i < dealList.size(); i++) {
            if (dealList.get(i).getExpirationTime() < System.currentTimeMillis() / 1000) {
                Deal.setDealExpired(dealsResponseList.get(i));
                dealsResponseList.get(i).setExpired(true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dealList.size();
    }

    /**
     * The holder is an inner class so it reads dealList, context and iDealsAdapter from its
     * adapter.
     */
    class DealViewHolder extends RecyclerView.ViewHolder {
        CountDownTimer countDownTimer;
        /**
         * The layout's original button label, restored when a recycled holder shows a live deal
         * again.
         */
        CharSequence activateText;

        @BindView(R.id.iv_deal_sponsor_logo)
        RoundedImageView ivDealSponsorLogo;
        @BindView(R.id.tv_deal_sponsor_name)
        TextView tvDealSponsorName;
        @BindView(R.id.iv_deal_image)
        RoundedImageView ivDealImage;
        @BindView(R.id.pb_deal_image)
        ProgressBar progressBar;
        @BindView(R.id.tv_deal_title)
        TextView tvDealTitle;
        @BindView(R.id.tv_deal_counter)
        TextView tvDealCounter;
        @BindView(R.id.tv_deal_desc)
        TextView tvDealDesc;
        @BindView(R.id.tv_see_details_exp_coll)
        TextView tvSeeDetailsExpColl;
        @BindView(R.id.expandable_deal_layout)
        ExpandableLayout expandableLayout;
        @BindView(R.id.tv_activate_deal_btn)
        TextView tvActivateDealBtn;

        /**
         * One pair of fade animations is reused by every toggle and expiry animation on this
         * holder.
         */
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        /**
         * The holder is built in onCreateViewHolder on the UI thread, so this Handler posts the
         * delayed text swaps back to that thread.
         */
        Handler handler = new Handler();

        DealViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            activateText = tvActivateDealBtn.getText();
        }

        @OnClick({R.id.tv_activate_deal_btn, R.id.tv_see_details_exp_coll})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.tv_activate_deal_btn:
                    // NO_POSITION occurs while the row is being removed or a layout is pending, so
                    // the click is ignored instead of indexing dealList with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    // Clicks on expired deals are swallowed and never reach the host.
                    if (!dealList.get(getAdapterPosition()).isExpired()) {
                        iDealsAdapter.onActivateClick(getAdapterPosition(), dealList.get(getAdapterPosition()));
                    }
                    break;
                case R.id.tv_see_details_exp_coll:
                    if (expandableLayout.isExpanded()) {
                        collapse();
                    } else {
                        expand();
                    }
                    break;
            }
        }

        private void collapse() {
            expandableLayout.collapse();

            tvSeeDetailsExpColl.startAnimation(fadeOut);
            fadeOut.setDuration(200);
            fadeOut.setFillAfter(true);

            // After the 200 ms fade-out the label changes and fades back in, so the text swap is
            // never seen mid-fade.
            handler.postDelayed(() -> {
                tvSeeDetailsExpColl.setText(R.string.see_details);
                fadeIn.setDuration(200);
                fadeIn.setFillAfter(true);
                tvSeeDetailsExpColl.startAnimation(fadeIn);
            }, 200);
        }

        private void expand() {
            expandableLayout.expand();

            tvSeeDetailsExpColl.startAnimation(fadeOut);
            fadeOut.setDuration(200);
            fadeOut.setFillAfter(true);

            handler.postDelayed(() -> {
                tvSeeDetailsExpColl.setText(R.string.hide_details);
                fadeIn.setDuration(200);
                fadeIn.setFillAfter(true);
                tvSeeDetailsExpColl.startAnimation(fadeIn);
            }, 200);
        }

        /**
         * Cancels this holder's previous timer first, so a recycled row never runs two countdowns.
         * With an expiry 90,061,000 ms ahead, the timer runs for that long and ticks once a
         * second. When the time is up or the deal is already marked expired, the counter shows the
         * expired text at once.
         */
        void iniCountDownTimer(long timeInMillis) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            Date now = new Date();
            long timeDiff = timeInMillis - now.getTime();
            if (timeDiff > 0 && !dealList.get(getAdapterPosition()).isExpired()) {
                countDownTimer = new CountDownTimer(timeDiff, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Date currentDate = new Date();
                        // Joda's Period between now and the expiry splits the span into fields.
                        // For 90,061,000 ms it gives 1 day, 1 hour, 1 minute and 1 second, so
                        // hours and minutes show the remainder after whole days. The day count
                        // comes from Utils.daysBetween.
                        Period period = new Period(currentDate.getTime(), timeInMillis);
                        String validForMessage = String.format(context.getResources().getString(R.string.valid_for),
                                Utils.daysBetween(currentDate.getTime(), timeInMillis),
                                period.getHours(), period.getMinutes());

                        tvDealCounter.setText(Utils.fromHtml(validForMessage));
                    }

                    @Override
                    public void onFinish() {
                        // The timer ran out while the row was live, so the button is switched to
                        // expired in place.
                        expireButton();
                    }
                };
                countDownTimer.start();
                countDownTimerList.add(countDownTimer);
            } else {
                tvDealCounter.setText(Utils.fromHtml(context.getString(R.string.expired)));
            }
        }

        /**
         * Marks the bound deal expired so later clicks are ignored and rebinds start no timer. The
         * background cross-fades over 500 ms while the label fades out over 250 ms, and the label
         * text is replaced when the fade-out ends.
         */
        private void expireButton() {
            dealList.get(getAdapterPosition()).setExpired(true);
            TransitionDrawable transition = (TransitionDrawable) tvActivateDealBtn.getBackground();
            transition.startTransition(500);

            tvActivateDealBtn.startAnimation(fadeOut);
            fadeOut.setDuration(250);
            fadeOut.setFillAfter(true);

            handler.postDelayed(() -> {
                tvActivateDealBtn.setText(R.string.expired);
                tvActivateDealBtn.startAnimation(fadeIn);
                fadeOut.setDuration(250);
                fadeOut.setFillAfter(true);
            }, 250);
        }
    }


    /**
     * Callback through which the adapter reports activate clicks on live deals to its host.
     */
    interface IDealsAdapter {
        void onActivateClick(int position, Deal deal);
    }
}
