/*
 * Runs the checkout screen for buying one event pass with a saved card and an optional coupon. The
 * pass and event arrive as arguments and are handed to the presenter. The presenter loads the card
 * list on every resume and feeds it back through `setupCardList`. The buy button is inactive until
 * the adapter reports a chosen card. Coupon results overwrite the shared pass price, and `reset`
 * restores the price saved at start, so the amount charged always follows the price currently
 * shown. After a charge, the presenter calls back either to pop back to event details or to open
 * the team dialog.
 */
package com.dalnolor.app.home.events.event_payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Organisation;
import com.dalnolor.app.api.models.Pass;
import com.dalnolor.app.api.models.StripeCard;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.events.event_detail.EventsDetailFragment;
import com.dalnolor.app.home.events.event_payment.coupon.CouponDialogFragment;
import com.dalnolor.app.home.profile.settings.payment.add.PaymentFragmentAdd;

import io.reactivex.functions.Action;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class EventPaymentFragment extends BaseFragment
        implements IEventPaymentFragment,
        EventPaymentAdapter.IPaymentFragmentAdapter, ConfirmBuyDialogFragment.IConfirmBuyDialogFragment, CouponDialogFragment.ICouponDialogFragment {

    /**
     * Key for the parcelable event argument; the pass travels under the literal key "pass".
     */
    private static final String EVENT_KEY = "event";
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_pass_type)
    TextView tvPassType;
    @BindView(R.id.tv_btn_buy)
    TextView tvBtnBuy;
    @BindView(R.id.rv_card_list)
    RecyclerView rvCardList;
    @BindView(R.id.rl_add_card)
    TextView rlAddCard;
    @BindView(R.id.rl_buy_btn)
    RelativeLayout rlBuyBtn;
    private EventPaymentFragmentPresenter mPresenter;
    private MainActivity mainActivity;
    private Unbinder unbinder;
    /**
     * The same object is given to the presenter, so price changes made through
     * `mPresenter.getMPass()` also show up here.
     */
    private Pass pass;
    /**
     * The undiscounted price captured when the view is created; `reset` writes it back to the
     * pass.
     */
    private double basicPrice;
    /**
     * Passed to `createCharge` to decide whether the coupon code is sent with the request.
     */
    private boolean withCoupon = false;
    private String coupon = "";

    /**
     * Pass is stored as Serializable and event as Parcelable, matching how `onViewCreated` reads
     * them back.
     */
    public static EventPaymentFragment getInstance(Pass pass, Event event) {
        EventPaymentFragment mEventPaymentFragment = new EventPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pass", pass);
        bundle.putParcelable(EVENT_KEY, event);
        mEventPaymentFragment.setArguments(bundle);
        return mEventPaymentFragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_event_payment_method;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Assumes the host is `MainActivity`; its action bar and fragment navigation are used
        // throughout.
        mainActivity = (MainActivity) getActivity();
        unbinder = ButterKnife.bind(this, v);
        mPresenter = new EventPaymentFragmentPresenter(this);
        mainActivity.setSupportActionBar(toolbarTitle);
        tvToolbarTitle.setText(R.string.payment_title);
        // The button starts gray and inactive; only `onSelectedItem` turns it on.
        deactivateBuyButton();
        setupRvLayout();
        // Without arguments, `pass` stays null and the price, coupon and buy paths that read it
        // are never prepared.
        if (getArguments() != null) {
            mPresenter.setMEvent(getArguments().getParcelable(EVENT_KEY));
            pass = (Pass) getArguments().getSerializable("pass");
            mPresenter.setMPass(pass);
            basicPrice = pass.getPrice();
            setupPassInfo();
        }
    }

    private void deactivateBuyButton() {
        rlBuyBtn.setActivated(false);
        rlBuyBtn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_gray));
        tvBtnBuy.setTextColor(ContextCompat.getColor(getContext(), R.color.purpley_grey));
    }

    private void setupRvLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        rvCardList.setLayoutManager(layoutManager);
        // Nested scrolling is off so the list scrolls together with the surrounding `ScrollView`
        // instead of on its own.
        rvCardList.setNestedScrollingEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching reloads the saved cards each time the screen resumes, for example after
        // returning from the add-card screen.
        mPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching disposes pending requests, so a response arriving after pause does not reach
        // this view.
        mPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.promo_code, R.id.rl_add_card, R.id.rl_buy_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.promo_code:
                // The price is restored before the coupon dialog opens, so a new coupon is applied
                // to the base price rather than to an earlier discount.
                reset();
                DialogFragment dialogFragment = CouponDialogFragment.getDialogInstance(mPresenter.getMEvent(), pass);
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
                dialogFragment.show(getChildFragmentManager(), CouponDialogFragment.class.getName());
                break;

            case R.id.rl_add_card:
                mainActivity.pushFragments(PaymentFragmentAdd.getInstance(), R.id.fl_content, true, true, false);
                break;

            case R.id.rl_buy_btn:
                // A tap while inactive does nothing; activation comes only from a card being
                // chosen.
                if (rlBuyBtn.isActivated()) {
                    DialogFragment fragment = ConfirmBuyDialogFragment.getDialogInstance(pass);
                    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
                    fragment.show(getChildFragmentManager(), ConfirmBuyDialogFragment.class.getName());
                }
                break;
        }
    }

    private void setupPassInfo() {
        // Two decimal places are always shown, so 12.5 appears as "12.50".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        tvPrice.setText(
                Utils.fromHtml(
                        String.format(
                                Locale.getDefault(),
                                getString(R.string.normal_price),
                                pass.getCurrency(),
                                decimalFormat.format(pass.getPrice()))));
        tvPassType.setText(String.format(getString(R.string.event_pass_type), pass.getName()));
        tvBtnBuy.setText(R.string.buy_pass);
    }

    @Override
    public void setupCardList(List<StripeCard> stripeCardList) {
        // A new adapter is built on every card-list load, which also resets any earlier selection.
        EventPaymentAdapter eventPaymentAdapter = new EventPaymentAdapter(mainActivity, stripeCardList, this);
        rvCardList.setAdapter(eventPaymentAdapter);
    }

    @Override
    public void onSingePlayerBought() {
        showSuccess(getString(R.string.lets_the_fun_begin));
        // Flag 1 makes the pop inclusive, removing the event detail entry together with everything
        // above it.
        Action mAction = () -> mainActivity.getSupportFragmentManager().popBackStack(EventsDetailFragment.class.getName(), 1);
        // Delayed by 1.5 seconds so the success message can be seen before leaving the screen.
        delayedAction(1500, TimeUnit.MILLISECONDS, mAction);
    }

    @Override
    public void reset() {
        // Writes the base price back into the shared pass and redraws the price label with it.
        mPresenter.getMPass().setPrice(basicPrice);
        setupPassInfo();
        coupon = "";
        withCoupon = false;
    }

    @Override
    public void showCreateTeamDialog() {
        mainActivity.showCreateTeamDialog(mPresenter.getMEvent(), true);
    }

    /**
     * Adapter iPaymentFragmentAdapter
     **/
    @Override
    public void onSelectedItem(String id_card, String id_customer, int position) {
        rlBuyBtn.setActivated(true);
        rlBuyBtn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_orange));
        tvBtnBuy.setTextColor(ContextCompat.getColor(getContext(), R.color.white_two));
        // Only the card id is kept; the customer id and position are not used here.
        mPresenter.setCardAndCustomerToken(id_card);
    }

    @Override
    public void confirmBuy(Organisation.Diamond diamond) {
        // The presenter charges the pass's current price, which is the discounted price if a
        // coupon was accepted.
        mPresenter.createCharge(withCoupon, coupon);
    }

    @Override
    public void onCouponUsed(double newPrice, String code) {
        coupon = code;
        // The old price is read from the pass before it is overwritten below. For example, a base
        // of 20 and a coupon price of 15 shows 20.00 and 15.00, then sets the pass price to 15.
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        tvPrice.setText(
                Utils.fromHtml(
                        String.format(
                                Locale.getDefault(),
                                getString(R.string.discount_price),
                                pass.getCurrency(),
                                decimalFormat.format(mPresenter.getMPass().getPrice()),
                                decimalFormat.format(newPrice))));
        tvBtnBuy.setText(R.string.buy_pass);
        withCoupon = true;
        mPresenter.getMPass().setPrice(newPrice);
    }

    @Override
    public void onCouponCanceled() {
        reset();
    }
}
