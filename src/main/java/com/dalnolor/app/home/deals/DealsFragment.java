/*
 * Screen that lists deals. It wires a DealsAdapter, a DealFragmentPresenter and a confirmation
 * dialog together. onViewCreated binds the views, creates the adapter with this fragment as its
 * click listener, and creates the presenter. The presenter is attached only between onResume and
 * onPause, and through IDealFragment it delivers deal lists and used-deal results. An activate
 * click opens DealDialogFragment. Confirming it sends the deal to the presenter, and its
 * onDealUsed reply marks the row expired.
 */
package com.dalnolor.app.home.deals;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;

import java.util.List;

public class DealsFragment extends BaseFragment implements IDealFragment, DealsAdapter.IDealsAdapter, DealDialogFragment.IDealDialogFragment {
    Unbinder unbinder;
    private DealsAdapter dealsAdapter;
    private DealFragmentPresenter presenter;

    @BindView(R.id.rv_deals_list)
    RecyclerView rvDealsList;
    @BindView(R.id.toolbar_news_title)
    TextView toolbarTitle;
    @BindView(R.id.cl_empty_card)
    ConstraintLayout clEmptyCard;

    public static DealsFragment getInstance() {
        return new DealsFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_deals;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        unbinder = ButterKnife.bind(this, view);
        toolbarTitle.setText(R.string.deals);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        // This fragment is passed as the IDealsAdapter, so activate clicks arrive in
        // onActivateClick.
        dealsAdapter = new DealsAdapter(this, activity);

        rvDealsList.setLayoutManager(layoutManager);
        rvDealsList.setAdapter(dealsAdapter);

        presenter = new DealFragmentPresenter(this);
    }

    @Override
    public void onActivateClick(int position, Deal deal) {
        DialogFragment dealDialogFragment = DealDialogFragment.getInstance(position, deal);
        dealDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.AppDialogTheme);
        // Shown with the child fragment manager so the dialog belongs to this fragment. The dialog
        // reports confirmation through dealDialogYes, from the IDealDialogFragment interface
        // implemented here.
        dealDialogFragment.show(getChildFragmentManager(), DealDialogFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Timers are stopped before the views are unbound, so no tick writes into a released row.
        dealsAdapter.cancelCounters();
        unbinder.unbind();
    }

    @Override
    public void dealDialogYes(int position, Deal deal) {
        presenter.useDeal(position, deal);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public void addDeals(List<Deal> list) {
        // A null or empty list shows the empty card and leaves the adapter's previous data in
        // place.
        if (list != null && !list.isEmpty()) {
            rvDealsList.setVisibility(View.VISIBLE);
            clEmptyCard.setVisibility(View.GONE);
            dealsAdapter.addDeals(list);
        } else {
            rvDealsList.setVisibility(View.GONE);
            clEmptyCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDealUsed(int position) {
        dealsAdapter.setExpiredAt(position);
    }
}
