/*
 * Shows each saved card as a swipeable row with its brand, last four digits and expiry. Tapping
 * the row toggles its swipe open or closed to reveal a delete icon. Tapping that icon reports the
 * card id and position to the listener given at construction, and that listener later calls
 * removeItemAtPosition once the server confirms. The adapter keeps the caller's list reference and
 * removes from it directly.
 */
package com.dalnolor.app.home.profile.settings.payment;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import timber.log.Timber;

public class PaymentFragmentAdapter extends RecyclerView.Adapter<PaymentFragmentAdapter.ViewHolder> {

	private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
	private Context context;
	private List<StripeCard> cardList;
	private IPaymentFragmentAdapter iPaymentFragmentAdapter;

	PaymentFragmentAdapter(Context context, List<StripeCard> cardList, IPaymentFragmentAdapter iPaymentFragmentAdapter) {
		// Opening one row's swipe closes any other open row.
		viewBinderHelper.setOpenOnlyOne(true);
		this.context = context;
		this.cardList = cardList;
		this.iPaymentFragmentAdapter = iPaymentFragmentAdapter;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_payments_row, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		StripeCard card = cardList.get(position);
		// Keying swipe state by card id lets a recycled holder show the right open or closed state
		// for the card it now displays.
		viewBinderHelper.bind(holder.mSrlLayout, card.mId);

		// For brand Visa and last four 4242 this reads "Visa Ending In 4242".
		holder.mCardEnding.setText(String.format("%s Ending In %s", card.getMBrand(), card.getMLast4()));
		// Numbers are not zero-padded, so month 3 prints as 3.
		holder.mCardExpiration.setText(String.format(Locale.getDefault(), "%d/%d", card.getMExpMonth(), card.getMExpYear()));
	}

	@Override
	public int getItemCount() {
		return cardList.size();
	}

	void removeItemAtPosition(int position) {
		Timber.i("Try to remove position:" + position);
		// The position must be in range, or List.remove throws IndexOutOfBoundsException.
		notifyItemRemoved(position);
		cardList.remove(position);
	}

	public interface IPaymentFragmentAdapter {
		void onDeleteItem(String cardId, int position);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.srl_row)
		SwipeRevealLayout mSrlLayout;
		@BindView(R.id.iv_delete)
		ImageView ivDelete;
		@BindView(R.id.card_ending)
		TextView mCardEnding;
		@BindView(R.id.card_expiration)
		TextView mCardExpiration;
		@BindView(R.id.v_bottom_separator)
		View vBottomSeparator;
		@BindView(R.id.cl_row)
		ConstraintLayout clRow;

		ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

		@OnClick({R.id.cl_row, R.id.iv_delete})
		public void onViewClicked(View view) {
			switch (view.getId()) {
				case R.id.cl_row:
					if (mSrlLayout.isClosed()) {
						mSrlLayout.open(true);
					} else {
						mSrlLayout.close(true);
					}
					break;
				case R.id.iv_delete:
					// A holder that is being removed or is waiting for layout has no position, and
					// reading the list with it would throw.
					if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
					StripeCard card = cardList.get(getAdapterPosition());
					iPaymentFragmentAdapter.onDeleteItem(card.getMId(), getAdapterPosition());
					break;
			}

		}
	}
}
