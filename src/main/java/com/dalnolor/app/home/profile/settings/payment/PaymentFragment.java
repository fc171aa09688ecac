/*
 * Screen listing saved payment cards, with a button that opens the add-card screen. The fragment
 * binds its views and builds a presenter that uses it for progress and error display. It attaches
 * that presenter in onResume, so the cards are fetched each time the screen returns, including
 * after adding a card. The presenter answers through setupCardList and deleteCardItem. A row's
 * delete tap goes from the adapter to onDeleteItem, then to the presenter, and on success back to
 * deleteCardItem.
 */
package com.dalnolor.app.home.profile.settings.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.StripeCard;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.profile.settings.payment.add.PaymentFragmentAdd;

import java.util.List;

public class PaymentFragment extends BaseFragment implements IPaymentFragment, PaymentFragmentAdapter
		.IPaymentFragmentAdapter {

	@BindView(R.id.toolbar_title)
	Toolbar toolbarTitle;
	@BindView(R.id.tv_toolbar_title)
	TextView tvToolbarTitle;
	@BindView(R.id.rv_card_list)
	RecyclerView rvCardList;
	@BindView(R.id.fb_add_card)
	FloatingActionButton fbAddCard;
	Unbinder unbinder;
	MainActivity mActivity;
	PaymentFragmentPresenter mPresenter;
	PaymentFragmentAdapter mAdapter;

	public static PaymentFragment getInstance() {
		return new PaymentFragment();
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_payment;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must happen before the toolbar and list are touched below; the returned unbinder
		// is released in onDestroyView.
		unbinder = ButterKnife.bind(this, view);
		mActivity = (MainActivity) getActivity();
		// The fragment itself is passed as the progress and error display the presenter drives.
		mPresenter = new PaymentFragmentPresenter(this);

		mActivity.setUpToolbar(toolbarTitle);
		tvToolbarTitle.setText(getString(R.string.cards_title));

		LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		rvCardList.setLayoutManager(manager);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with detachView in onPause, so every resume refetches with a new request
		// container.
		mPresenter.attachView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mPresenter.detachView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick(R.id.fb_add_card)
	public void onViewClicked() {
		mActivity.pushFragments(PaymentFragmentAdd.getInstance(), R.id.fl_content, true, true, false);
	}

	@Override
	public void setupCardList(List<StripeCard> cardList) {
		// A new adapter replaces any earlier one on each fetch, so the rows follow the latest
		// server response.
		mAdapter = new PaymentFragmentAdapter(mActivity, cardList, this);
		rvCardList.setAdapter(mAdapter);
	}

	@Override
	public void deleteCardItem(int position) {
		mAdapter.removeItemAtPosition(position);
	}

	@Override
	public void onDeleteItem(String cardId, int position) {
		mPresenter.deleteCard(cardId, position);
	}
}
