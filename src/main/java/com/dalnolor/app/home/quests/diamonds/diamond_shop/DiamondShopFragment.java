/*
 * A screen that lists diamond packages to buy for an event. getInstance builds the arguments from
 * the given event plus an organisation that is fixed in code, with four packages. onViewCreated
 * reads both back, fills a vertical list with one row per package, shows the diamond count saved
 * in shared preferences, and shows a formatted description of the organisation. Tapping the
 * description opens an organisation detail dialog. Tapping a row pushes the payment screen for
 * that package and the event into the main content area. Views are bound in onViewCreated and
 * unbound in onDestroyView.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Organisation;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.quests.diamonds.diamond_payment.DiamondPaymentFragment;
import com.dalnolor.app.home.quests.diamonds.organization_pickup.OrganisationDetailDialog;

import java.util.ArrayList;
import java.util.List;

public class DiamondShopFragment extends BaseFragment implements IDiamondShopFragment {
    /**
     * Argument keys; getInstance writes them and onViewCreated reads them.
     */
    private final static String ORG = "org";
    private final static String EVENT = "event";
    @BindView(R.id.tv_shop_info)
    TextView tvShopInfo;
    @BindView(R.id.rv_shop_price_tag)
    RecyclerView rvShopPriceTag;
    @BindView(R.id.tv_shop_diamond_amount)
    TextView tvShopDiamondAmount;
    Unbinder unbinder;

    private Event event;
    private Organisation organisation;
    /**
     * Host activity, used for navigation, preferences and the layout manager's context.
     */
    private MainActivity mainActivity;

    public DiamondShopFragment() {
        // empty constructor
    }

    /**
     * Only the event comes from the caller; the organisation and its package list are built here
     * each time.
     */
    public static DiamondShopFragment getInstance(Event event) {
        DiamondShopFragment diamondShopFragment = new DiamondShopFragment();
        Bundle args = new Bundle();
        List<Organisation.Diamond> diamonds = new ArrayList<>();
        diamonds.add(new Organisation.Diamond(0, 5, 10, "$"));
        diamonds.add(new Organisation.Diamond(0, 10, 25, "$"));
        diamonds.add(new Organisation.Diamond(0, 20, 50, "$"));
        diamonds.add(new Organisation.Diamond(0, 40, 100, "$"));
        args.putParcelable(ORG, new Organisation(1, "http://logo.example/images/org-logo.jpg",
                "Bright Hope Charity",
                "Bright Hope Charity funds medical research and provides free support " +
                        "services to patients " +
                        "and their families.",
                "http://charity.example/", diamonds));
        // A null event is stored as is; onViewCreated then leaves the screen.
        args.putParcelable(EVENT, event);
        diamondShopFragment.setArguments(args);
        return diamondShopFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The host must be MainActivity, or this cast throws.
        mainActivity = (MainActivity) getActivity();

        // If either argument is missing, the screen closes through a back press and the list,
        // count and description are never filled.
        if (getArguments().getParcelable(ORG) == null || getArguments().getParcelable(EVENT) == null)
            mainActivity.onBackPressed();
        else {
            organisation = getArguments().getParcelable(ORG);
            event = getArguments().getParcelable(EVENT);

            // The adapter binds rows from the organisation's package list.
            PriceTagAdapter priceTagAdapter = new PriceTagAdapter(organisation.getDiamondList());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
            rvShopPriceTag.setLayoutManager(linearLayoutManager);
            rvShopPriceTag.setAdapter(priceTagAdapter);
            getDiamondsFromSP();
            // The shop_desc string takes the organisation name as its format argument, and the
            // result is rendered as HTML markup.
            String temp = String.format(getString(R.string.shop_desc), organisation.getOrgName());
            tvShopInfo.setText(Utils.fromHtml(temp));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void getDiamondsFromSP() {
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
        // Reads the stored diamond count from the app's private preference file; it shows 0 when
        // no count has been saved.
        tvShopDiamondAmount.setText(String.valueOf(sharedPreferences.getInt(getString(R.string.shared_pref_diamonds), 0)));
    }

    @OnClick(R.id.tv_shop_info)
    public void onOrganizationDetails() {
        // Shown with the child fragment manager, so the dialog belongs to this fragment.
        DialogFragment fragmentDialog = OrganisationDetailDialog.getInstance(organisation);
        fragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        fragmentDialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_diamond_shop;
    }

    class PriceTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The constructor replaces this empty list with the list it is given.
         */
        private List<Organisation.Diamond> diamondList = new ArrayList<>();

        PriceTagAdapter(List<Organisation.Diamond> diamondList) {
            this.diamondList = diamondList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PriceTagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_diamond_shop_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only PriceTagHolder is ever created, so this check just guards the cast.
            if (holder instanceof PriceTagHolder) {
                PriceTagHolder diamondHolder = (PriceTagHolder) holder;
                // The info text is the buy_for string formatted with the package's price; the
                // large text shows the package's value.
                diamondHolder.tvBtnDiamondInfo1.setText(String.format(getString(R.string.buy_for),
                        diamondList.get(position).getPrice()));
                diamondHolder.tvBtnDiamondPrice1.setText(String.valueOf(diamondList.get(position)
                        .getValue()));
            }
        }

        @Override
        public int getItemCount() {
            // The count is read through organisation rather than diamondList, so it relies on
            // getDiamondList reporting the same size as the list the rows are bound from.
            return organisation.getDiamondList().size();
        }

        /**
         * One row; the whole container is the tap target.
         */
        class PriceTagHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_btn_diamond_price_1)
            TextView tvBtnDiamondPrice1;
            @BindView(R.id.tv_btn_diamond_info_1)
            TextView tvBtnDiamondInfo1;
            @BindView(R.id.cl_shop_btn1)
            ConstraintLayout clShopBtn1;

            PriceTagHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.cl_shop_btn1)
            public void onViewClicked() {
                // getAdapterPosition gives the row's current position, which selects the package
                // passed with the event to the payment screen shown in fl_content.
                mainActivity.pushFragments(DiamondPaymentFragment.getInstance(event, diamondList
                        .get(getAdapterPosition())), R.id.fl_content, true, true, false);
            }
        }
    }
}
