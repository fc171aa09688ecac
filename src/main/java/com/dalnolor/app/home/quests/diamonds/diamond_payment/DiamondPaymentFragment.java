/*
 * Shows the price and amount of a chosen diamond pack, lists the user's saved cards and lets the
 * user pay for the pack with one of them. The event and diamond passed to getInstance are read
 * back from the arguments when the view is created. Card selection and purchase confirmation are
 * handed to DiamondPaymentFragmentPresenter, which sends the card list and the charge result back
 * through IDiamondPaymentFragment. The buy button stays inactive until a card is picked in the
 * adapter; pressing it then opens a confirmation dialog whose confirmBuy starts the charge. A
 * successful charge stores the new diamond balance with a timestamp in shared preferences and
 * shows a shop dialog.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Organisation;
import com.dalnolor.app.api.models.StripeCard;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.events.event_pass.TeamPassDialogFragment;
import com.dalnolor.app.home.events.event_payment.ConfirmBuyDialogFragment;
import com.dalnolor.app.home.profile.settings.payment.add.PaymentFragmentAdd;
import com.dalnolor.app.home.quests.diamonds.diamond_shop.DiamondShopDialog;
import com.dalnolor.app.home.quests.diamonds.diamond_shop.DiamondShopFragment;

import io.reactivex.functions.Action;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DiamondPaymentFragment extends BaseFragment implements DiamondShopDialog.IDiamondShopDialog,
        IDiamondPaymentFragment, DiamondPaymentAdapter.IDiamondPaymentAdapter, ConfirmBuyDialogFragment
        .IConfirmBuyDialogFragment {

    /**
     * Bundle keys shared by getInstance, which writes them, and onViewCreated, which reads them
     * back.
     */
    private static final String EVENT = "event";
    private static final String DIAMOND = "diamond";
    @BindView(R.id.tv_toolbar_title) TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title) Toolbar toolbarTitle;
    @BindView(R.id.tv_diamond_type) TextView tvDiamondType;
    @BindView(R.id.iv_diamond) ImageView ivDiamond;
    @BindView(R.id.tv_price_diamonds) TextView tvPriceDiamonds;
    @BindView(R.id.rv_card_list_diamonds) RecyclerView rvCardList;
    @BindView(R.id.iv_add_card_diamonds) ImageView ivAddCardDiamonds;
    @BindView(R.id.rl_add_card_diamonds) RelativeLayout rlAddCardDiamonds;
    @BindView(R.id.tv_btn_buy_diamonds) TextView tvBtnBuyDiamonds;
    @BindView(R.id.rl_buy_diamonds_btn) RelativeLayout rlBuyDiamondsBtn;
    @BindView(R.id.scrollView) ScrollView scrollView;
    Unbinder unbinder;

    private DiamondPaymentFragmentPresenter presenter;
    private Event event;
    private Organisation.Diamond diamond;
    private MainActivity mainActivity;

    /**
     * Keeps the event and diamond in the fragment arguments as Parcelables rather than fields, so
     * they are still there when the system recreates the fragment.
     */
    public static DiamondPaymentFragment getInstance(Event event, Organisation.Diamond diamond) {
        DiamondPaymentFragment diamondPaymentFragment = new DiamondPaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable(EVENT, event);
        args.putParcelable(DIAMOND, diamond);
        diamondPaymentFragment.setArguments(args);
        return diamondPaymentFragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_diamond_payment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The host must be MainActivity; the reference is reused later for the toolbar, layout
        // manager, shared preferences and navigation.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setSupportActionBar(toolbarTitle);
        tvToolbarTitle.setText(R.string.payment_title);
        // The buy row starts deactivated, and onViewClicked ignores it until onSelectedItem
        // activates it.
        deactivateBuyButton();
        setupRvLayout();
        // Without arguments, event and diamond stay null and setupPassInfo is skipped.
        if (getArguments() != null) {
            event = getArguments().getParcelable(EVENT);
            diamond = getArguments().getParcelable(DIAMOND);
            setupPassInfo();
        }
        // Only constructed here; the card list is requested later by attachView in onResume, which
        // runs after onViewCreated, so the presenter exists by then.
        presenter = new DiamondPaymentFragmentPresenter(this, event);
    }

    /**
     * The activated flag is the gate that onViewClicked checks; the gray background and text
     * colour only show that state.
     */
    private void deactivateBuyButton() {
        rlBuyDiamondsBtn.setActivated(false);
        rlBuyDiamondsBtn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable
                .btn_gray));
        tvBtnBuyDiamonds.setTextColor(ContextCompat.getColor(getContext(), R.color
                .purpley_grey));
    }

    private void setupRvLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity,
                LinearLayoutManager.VERTICAL, false);
        rvCardList.setLayoutManager(layoutManager);
        rvCardList.hasFixedSize();
        rvCardList.setNestedScrollingEnabled(false);
    }

    /**
     * The currency is placed directly before the integer price with a trailing space, e.g.
     * currency "€" and price 10 give "€10 ".
     */
    private void setupPassInfo() {
        tvPriceDiamonds.setText(String.format(Locale.getDefault(), "%s%d ", diamond.getCurrency
                (), diamond.getPrice()));
        tvDiamondType.setText(String.format(getString(R.string.amount_diamond), diamond.getValue
                ()));
        tvBtnBuyDiamonds.setText(R.string.buy_diamonds);
    }

    /**
     * A new adapter is built each time the presenter delivers cards, which happens on every
     * resume.
     */
    @Override
    public void setupCardList(List<StripeCard> stripeCards) {
        DiamondPaymentAdapter adapter = new DiamondPaymentAdapter(mainActivity, stripeCards, this);
        rvCardList.setAdapter(adapter);
    }

    /**
     * diamonds is the balance returned by the server, so it replaces the stored count instead of
     * being added to it.
     */
    @Override
    public void onSuccessCharge(int diamonds) {

        SharedPreferences sharedPref = mainActivity.getSharedPreferences(
                getString(R.string.preference_file), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt(getString(R.string.shared_pref_diamonds), diamonds);
        editor.putLong(getString(R.string.shared_pref_diamonds_update_time), System
                .currentTimeMillis());
        editor.apply();
        // Shown in the child fragment manager, so the dialog belongs to this fragment rather than
        // to the activity.
        DialogFragment dialog = DiamondShopDialog.getInstance(false);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * The position is not used; the token replaces any card picked earlier and is what the next
     * charge will use.
     */
    @Override
    public void onSelectedItem(String cardToken, int position) {
        rlBuyDiamondsBtn.setActivated(true);
        rlBuyDiamondsBtn.setBackground(ContextCompat.getDrawable(getContext(),
                R.drawable.btn_orange));
        tvBtnBuyDiamonds.setTextColor(ContextCompat.getColor(getContext(), R
                .color.white_two));
        presenter.setCardAndCustomerToken(cardToken);
    }

    @Override
    public void onResume() {
        super.onResume();
        // attachView refetches the cards on every resume, so a card added through
        // PaymentFragmentAdd shows up when the user comes back.
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached before unbind nulls the view fields.
        presenter.detachView();
        unbinder.unbind();
    }

    /**
     * Cancelling the dialog does nothing here.
     */
    @Override
    public void onCancel() {
    }

    @OnClick({R.id.rl_add_card_diamonds, R.id.rl_buy_diamonds_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the add-card screen in the activity's fl_content container.
            case R.id.rl_add_card_diamonds:
                mainActivity.pushFragments(PaymentFragmentAdd.getInstance(), R.id.fl_content, true,
                        true, false);
                break;
            case R.id.rl_buy_diamonds_btn:
                // Clicks on an inactive button are ignored, so the confirmation dialog opens only
                // once a card has been selected.
                if (rlBuyDiamondsBtn.isActivated()) {
                    DialogFragment dialog = ConfirmBuyDialogFragment.getDialogInstance(diamond);
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
                    dialog.show(getChildFragmentManager(), TeamPassDialogFragment.class.getName());
                }
                break;
        }
    }

    /**
     * Called back by the confirmation dialog; the presenter charges the card token stored by
     * onSelectedItem.
     */
    @Override
    public void confirmBuy(Organisation.Diamond diamond) {
        presenter.createCharge(diamond);
    }

    @Override
    public void onConfirm() {
        // After 100 ms, pops the back stack down to and including the DiamondShopFragment entry,
        // leaving the shop flow entirely.
        delayedAction(100, TimeUnit.MILLISECONDS, () -> mainActivity.getSupportFragmentManager()
                .popBackStackImmediate(DiamondShopFragment.class.getName(), FragmentManager
                        .POP_BACK_STACK_INCLUSIVE));
    }
}
