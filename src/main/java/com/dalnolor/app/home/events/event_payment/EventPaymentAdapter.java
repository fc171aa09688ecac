/*
 * Lists the user's saved Stripe cards as single-choice rows and reports the chosen card to a
 * listener. Each row's radio state is drawn from the card's own `selected` flag, so a tap updates
 * the flags and redraws the affected rows. `mSelectedItem` remembers the previous choice so its
 * flag can be cleared. The listener receives the card id, customer id and position on every tap.
 */
package com.dalnolor.app.home.events.event_payment;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class EventPaymentAdapter extends RecyclerView.Adapter<EventPaymentAdapter.ViewHolder> {
    /**
     * Keeps each row's swipe-open state keyed by card id, so recycled rows don't inherit another
     * card's open state.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private Context context;
    private List<StripeCard> cardList;
    private IPaymentFragmentAdapter iPaymentFragmentAdapter;
    /**
     * -1 means no card picked yet; otherwise the position of the currently checked row.
     */
    private int mSelectedItem = -1;

    EventPaymentAdapter(Context context, List<StripeCard> cardList, IPaymentFragmentAdapter iPaymentFragmentAdapter) {
        // At most one row may be swiped open at a time.
        viewBinderHelper.setOpenOnlyOne(true);
        this.context = context;
        this.cardList = cardList;
        this.iPaymentFragmentAdapter = iPaymentFragmentAdapter;
    }

    @NonNull
    @Override
    public EventPaymentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_payments_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventPaymentAdapter.ViewHolder viewHolder, int i) {
        StripeCard card = cardList.get(i);

        viewBinderHelper.bind(viewHolder.mSrlLayout, card.mId);

        // Dragging is locked, so rows in this list cannot be swiped open to reveal the delete
        // icon.
        viewHolder.mSrlLayout.setLockDrag(true);

        viewHolder.rbSelected.setVisibility(View.VISIBLE);
        // Both branches are needed because holders are recycled; a reused row must be unchecked
        // explicitly.
        if (card.isSelected()) {
            viewHolder.rbSelected.setChecked(true);
        } else {
            viewHolder.rbSelected.setChecked(false);
        }
        viewHolder.mCardEnding.setText(String.format("%s Ending In %s", card.getMBrand(), card.getMLast4()));
        // Month and year print as plain integers without padding, so month 3 shows as "3" rather
        // than "03".
        viewHolder.mCardExpiration.setText(String.format(Locale.getDefault(), "%d/%d", card.getMExpMonth(), card.getMExpYear()));
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    public interface IPaymentFragmentAdapter {
        /**
         * Called once per tap, before the radio flags are updated.
         */
        void onSelectedItem(String id_card, String id_customer, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_ending)
        TextView mCardEnding;
        @BindView(R.id.card_expiration)
        TextView mCardExpiration;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.srl_row)
        SwipeRevealLayout mSrlLayout;
        @BindView(R.id.v_bottom_separator)
        View vBottomSeparator;
        @BindView(R.id.cl_row)
        ConstraintLayout clRow;
        @BindView(R.id.rb_pay)
        RadioButton rbSelected;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.cl_row, R.id.rb_pay})
        public void onViewClicked() {
            // The card is looked up by its current adapter position, not the position it had when
            // bound.
            StripeCard card = cardList.get(getAdapterPosition());

            iPaymentFragmentAdapter.onSelectedItem(card.getMId(), card.getMCustomer(), getAdapterPosition());

            // Clears the earlier card's flag and redraws that row first. For example, moving from
            // row 0 to row 2 unchecks 0, then checks 2, and both rows rebind.
            if (mSelectedItem != -1) {
                cardList.get(mSelectedItem).setSelected(false);
                notifyItemChanged(mSelectedItem);
            }

            // Tapping the already selected card clears and re-sets the same flag, leaving it
            // checked.
            mSelectedItem = getAdapterPosition();
            card.setSelected(true);
            notifyItemChanged(mSelectedItem);
        }

    }
}
