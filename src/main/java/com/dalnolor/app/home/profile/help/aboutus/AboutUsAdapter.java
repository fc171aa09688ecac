/*
 * Supplies a vertical list of three fixed article titles for the about-us screen and reports which
 * title was tapped. The constructor fills the list, onCreateViewHolder inflates a row, and
 * onBindViewHolder puts a title into the row and hides the divider on the last one. Each
 * ViewHolder forwards its row click, with the title at its current position, to the
 * IAboutUsAdapter callback.
 */
package com.dalnolor.app.home.profile.help.aboutus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

public class AboutUsAdapter extends RecyclerView.Adapter<AboutUsAdapter.ViewHolder> {

    /**
     * The titles also serve as lookup keys: the tapped string goes to the callback, and
     * AboutDetailPresenter later compares it with the titles of articles from the server.
     */
    private List<String> mArticlesDataList = new ArrayList<>();
    private IAboutUsAdapter iAboutUsAdapter;
    private Context mContext;

    AboutUsAdapter(Context context, IAboutUsAdapter iAboutUsAdapter) {
        mArticlesDataList.add("Synopsys");
        mArticlesDataList.add("Privacy policy");
        mArticlesDataList.add("Terms and conditions");
        this.iAboutUsAdapter = iAboutUsAdapter;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_about_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.tvTitle.setText(Utils.fromHtml(mArticlesDataList.get(i)));
        // With three titles only index 2 matches, so rows 0 and 1 show the separator and the last
        // row does not. Both branches set the visibility because a recycled holder may carry the
        // state of its previous position.
        if (i == mArticlesDataList.size() - 1) {
            viewHolder.vBottomSeparator.setVisibility(View.GONE);
        } else {
            viewHolder.vBottomSeparator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mArticlesDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.v_bottom_separator)
        View vBottomSeparator;
        @BindView(R.id.rl_row)
        RelativeLayout rlRow;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rl_row)
        public void onViewClicked() {
            int position = getAdapterPosition();
            // The click is dropped when the holder no longer maps to an item, so the list is never
            // read at index -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            iAboutUsAdapter.onElementClick(mArticlesDataList.get(position));
        }
    }

    public interface IAboutUsAdapter {
        void onElementClick(String article);
    }
}
