/*
 * Lists saved Stripe cards as selectable rows and keeps one card chosen at a time. Each row shows
 * brand, last four digits and expiry, and its radio button is checked from the card's selected
 * flag. Tapping a row reports the card id and position to the listener, clears the previously
 * chosen card, marks the new one and redraws both rows. Rows sit in swipe layouts whose drag is
 * locked.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_payment;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.dalnolor.app.R;
import com.dalnolor.app.api.models.StripeCard;

import java.util.List;
import java.util.Locale;

public class DiamondPaymentAdapter extends RecyclerView.Adapter<DiamondPaymentAdapter.ViewHolder> {

    private Context context;
    private List<StripeCard> cardList;
    private IDiamondPaymentAdapter iDiamondPaymentAdapter;
    /**
     * Tracks swipe state per card id; the open-only-one setting in the constructor closes other
     * rows when one opens.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Position of the card chosen by a tap in this adapter, or -1 before any tap.
     */
    private int mSelectedItem = -1;

    DiamondPaymentAdapter(Context context, List<StripeCard> cardList, IDiamondPaymentAdapter iDiamondPaymentAdapter) {
        viewBinderHelper.setOpenOnlyOne(true);
        this.context = context;
        this.cardList = cardList;
        this.iDiamondPaymentAdapter = iDiamondPaymentAdapter;
    }

    @Override
    public DiamondPaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_payments_row, parent, false));
    }

    @Override
    public void onBindViewHolder(DiamondPaymentAdapter.ViewHolder holder, int position) {
        final StripeCard card = cardList.get(position);
        // Binding by card id lets the helper restore the right swipe state when a row view is
        // recycled for another card.
        viewBinderHelper.bind(holder.mSrlLayout, card.mId);
        // Drag is locked, so swiping cannot reveal the delete view.
        holder.mSrlLayout.setLockDrag(true);

        holder.rbSelected.setVisibility(View.VISIBLE);
        // Both branches set the state, so a recycled radio button never keeps the previous card's
        // check.
        if (card.isSelected()) {
            holder.rbSelected.setChecked(true);
        } else {
            holder.rbSelected.setChecked(false);
        }

        // For example, brand B with last four 1234 gives "B Ending In 1234".
        holder.mCardEnding.setText(String.format("%s Ending In %s", card.getMBrand(), card.getMLast4()));
        // Month and year are printed as plain integers with no zero padding, so month 3 shows as
        // 3, not 03.
        holder.mCardExpiration.setText(String.format(Locale.getDefault(),
                "%d/%d", card.getMExpMonth(), card.getMExpYear()));
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public interface IDiamondPaymentAdapter {
        void onSelectedItem(String cardId, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.srl_row) SwipeRevealLayout mSrlLayout;
        @BindView(R.id.v_bottom_separator) View vBottomSeparator;
        @BindView(R.id.cl_row) ConstraintLayout clRow;
        @BindView(R.id.rb_pay) RadioButton rbSelected;
        @BindView(R.id.iv_delete) ImageView ivDelete;
        @BindView(R.id.card_ending) TextView mCardEnding;
        @BindView(R.id.card_expiration) TextView mCardExpiration;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.cl_row, R.id.rb_pay})
        public void onViewClicked() {
            // The position is read at tap time, so it matches the card currently shown in the row.
            final StripeCard pm = cardList.get(getAdapterPosition());
            // The listener hears of the choice before the selection flags change.
            iDiamondPaymentAdapter.onSelectedItem(pm.getMId(), getAdapterPosition());

            // The earlier choice is unset and redrawn first; if the same row is tapped again, it
            // is cleared and then set back, so it ends up selected.
            if (mSelectedItem != -1) {
                cardList.get(mSelectedItem).setSelected(false);
                notifyItemChanged(mSelectedItem);
            }
            // notifyItemChanged rebinds the changed rows from the flags, updating both radio
            // buttons.
            mSelectedItem = getAdapterPosition();
            pm.setSelected(true);
            notifyItemChanged(mSelectedItem);
        }

    }
}
