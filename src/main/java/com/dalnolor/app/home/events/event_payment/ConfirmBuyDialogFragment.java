/*
 * Asks the user to confirm buying either a Pass or an Organisation.Diamond, depending on which
 * factory created the dialog. The parent fragment is told only when the buy is confirmed.
 * onCreateView reads the arguments, trying the diamond before the pass, and fills the description
 * text from whichever it finds; with neither it dismisses. The buy button calls confirmBuy with
 * the diamond field and then dismisses; cancel only dismisses.
 */
package com.dalnolor.app.home.events.event_payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Organisation;
import com.dalnolor.app.api.models.Pass;

import java.text.DecimalFormat;

public class ConfirmBuyDialogFragment extends DialogFragment {
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_buy_pass_desc)
    TextView tvBuyPassDesc;
    @BindView(R.id.rl_dialog_buy_btn)
    RelativeLayout rlBuyBtn;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    private Unbinder unbinder;

    private Pass pass;
    private Organisation.Diamond diamond;
    private IConfirmBuyDialogFragment iConfirmBuyDialogFragment;

    public interface IConfirmBuyDialogFragment {
        void confirmBuy(Organisation.Diamond diamond);
    }

    /**
     * A pass is stored as a Serializable under "pass"; the diamond factory below uses a Parcelable
     * under "diamond", so each bundle holds exactly one of them.
     */
    public static ConfirmBuyDialogFragment getDialogInstance(Pass pass) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pass", pass);
        ConfirmBuyDialogFragment fragment = new ConfirmBuyDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ConfirmBuyDialogFragment getDialogInstance(Organisation.Diamond diamond) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("diamond", diamond);
        ConfirmBuyDialogFragment fragment = new ConfirmBuyDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_pass_confirm_payment, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // The diamond is checked first, so if a bundle ever held both keys, the diamond text
            // would win.
            if (getArguments().getParcelable("diamond") != null) {
                diamond = getArguments().getParcelable("diamond");
                iniDialogDetails(diamond);
            } else if (getArguments().getSerializable("pass") != null) {
                pass = (Pass) getArguments().getSerializable("pass");
                iniDialogDetails();
            } else dismiss();
        } else dismiss();

        try {
            // The parent fragment must implement IConfirmBuyDialogFragment, otherwise the cast
            // throws and the dialog is dismissed.
            iConfirmBuyDialogFragment = (IConfirmBuyDialogFragment) getParentFragment();
        } catch (ClassCastException e) {
            e.printStackTrace();
            dismiss();
        }
        return view;
    }

    private void iniDialogDetails() {
        // "#.00" always prints two decimals but no leading zero: a price of 12.5 becomes "12.50"
        // and 0.5 becomes ".50". The currency is then prefixed directly, with no space.
        DecimalFormat mFormat = new DecimalFormat("#.00");
        tvBuyPassDesc.setText(getString(R.string.dialog_confirm_purchase_desc, pass.getName(), pass.getCurrency() + mFormat.format(pass.getPrice())));
    }

    private void iniDialogDetails(Organisation.Diamond diamond) {
        // The diamond price is concatenated as-is, without the two-decimal formatting used for
        // passes.
        tvBuyPassDesc.setText(getString(R.string.dialog_confirm_purchase_desc_diamond, diamond.getValue(), diamond.getCurrency() + diamond.getPrice()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.rl_dialog_buy_btn, R.id.rl_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_dialog_buy_btn:
                // confirmBuy always gets the diamond field, which stays null when the dialog was
                // opened for a pass.
                iConfirmBuyDialogFragment.confirmBuy(diamond);
                // falls through: the dialog closes after buying too
            case R.id.rl_cancel:
                dismiss();
        }
    }
}
