/*
 * Shows passes as grid rows, each with a name, a short description, an image and a price label.
 * Taps on a row's info icon or price label look up that row's pass by adapter position and pass it
 * to the IEventPassAdapter given at construction. The list is held by reference, not copied, so
 * changes the caller makes to it show up on the next bind.
 */
package com.dalnolor.app.home.events.event_pass;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Pass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EventPassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Pass> mPassList;
    private IEventPassAdapter iEventPassAdapter;

    EventPassAdapter(ArrayList<Pass> passList, IEventPassAdapter iEventPassAdapter) {
        this.mPassList = passList;
        this.iEventPassAdapter = iEventPassAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_event_select_pass_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder holder1 = (ViewHolder) holder;
        Pass pass = mPassList.get(position);
        holder1.tvGameName.setText(pass.getName());
        holder1.tvGameDesc.setText(pass.getShortDesc());
        holder1.ivPass.setImageResource(pass.getResId());

        // Both branches set the background and the text because rows are recycled. Setting only
        // one would leave a reused row showing the previous pass's state.
        if (pass.isSoldOut()) {
            holder1.tvGamePrice.setBackground(holder1.btnGray);
            holder1.tvGamePrice.setText(R.string.sold_out);
        } else {
            holder1.tvGamePrice.setBackground(holder1.btnOrange);
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros. With
            // currency "$", a price of 12.5 shows "$12.5", 10.0 shows "$10", and 9.999 rounds to
            // "$10".
            holder1.tvGamePrice.setText(String.format(Locale.getDefault(), "%s%s", pass.getCurrency(), new DecimalFormat("#.##").format(pass.getPrice())));
        }
    }

    @Override
    public int getItemCount() {
        return mPassList.size();
    }

    /**
     * The holder is an inner class so its click handlers can read the adapter's list and callback.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_info)
        ImageView ivInfo;
        @BindView(R.id.iv_pass)
        ImageView ivPass;
        @BindView(R.id.tv_game_name)
        TextView tvGameName;
        @BindView(R.id.tv_game_desc)
        TextView tvGameDesc;
        @BindView(R.id.tv_price)
        TextView tvGamePrice;
        @BindDrawable(R.drawable.btn_gray)
        Drawable btnGray;
        @BindDrawable(R.drawable.btn_orange)
        Drawable btnOrange;

        @OnClick(R.id.iv_info)
        void infoClicked() {
            iEventPassAdapter.itemInfoClicked(mPassList.get(getAdapterPosition()));
        }

        @OnClick(R.id.tv_price)
        void buyClicked() {
            iEventPassAdapter.itemBuyClicked(mPassList.get(getAdapterPosition()));
        }

        ViewHolder(View view) {
            super(view);
            // Fills the annotated view and drawable fields and wires the two click handlers
            // through the matching binding class.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the host screen to receive the pass of the tapped row.
     */
    interface IEventPassAdapter {
        void itemInfoClicked(Pass pass);

        void itemBuyClicked(Pass pass);
    }
}
