/*
 * Shows FAQ entries in a RecyclerView. Each row has an HTML title, an HTML body inside an
 * expandable section and a plus/minus icon that toggles the section. Rows start collapsed whenever
 * they are bound, and a tap on the icon flips expansion and animates the icon. The list passed in
 * is held as given, so its size and order decide the rows.
 */
package com.dalnolor.app.home.profile.help.faq;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Faq;
import com.dalnolor.app.helpers.BitmapHelper;
import com.dalnolor.app.helpers.Utils;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {
    private List<Faq> faqList;
    private Context context;

    FaqAdapter(Context context, List<Faq> faqList) {
        this.context = context;
        this.faqList = faqList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_faq_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Faq faqItem = faqList.get(position);
        holder.tvFaqTitle.setText(Utils.fromHtml(faqItem.mTitle));
        holder.tvFaqDesc.setText(Utils.fromHtml(faqItem.mContent));
        // Collapsing and resetting the icon on every bind stops a recycled row from showing the
        // expanded state of the item it held before.
        holder.expandableLayout.collapse();
        holder.ivExpand.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_plus));
    }

    @Override
    public int getItemCount() {
        return faqList.size();
    }

    /**
     * A non-static inner class, so the holder can use the adapter's context for drawables and the
     * icon animation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_faq_title)
        TextView tvFaqTitle;
        @BindView(R.id.iv_expand)
        ImageView ivExpand;
        @BindView(R.id.tv_faq_desc)
        TextView tvFaqDesc;
        @BindView(R.id.expandable_layout)
        ExpandableLayout expandableLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_expand)
        public void onViewClicked() {
            // The icon follows the new state: minus while expanded, plus while collapsed, matching
            // what onBindViewHolder sets.
            if (expandableLayout.isExpanded()) {
                expandableLayout.collapse();
                BitmapHelper.ImageViewAnimatedChange(context, ivExpand, ContextCompat.getDrawable(context, R.drawable.ic_plus));
            } else {
                expandableLayout.expand();
                BitmapHelper.ImageViewAnimatedChange(context, ivExpand, ContextCompat.getDrawable(context, R.drawable.ic_minus));
            }
        }

        @OnTouch(R.id.tv_faq_desc)
        boolean onTouch(View view, MotionEvent event) {
            // Asks the parent chain not to intercept the rest of this gesture, so the list does
            // not take over scrolling inside the description. Returning false leaves the event to
            // the text view's own handling.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }
}
