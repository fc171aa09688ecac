/*
 * A dialog that shows one of two fixed messages: an out-of-diamonds prompt offering a purchase, or
 * a thank-you after a purchase. getInstance stores the mode in the fragment arguments.
 * onCreateView inflates and binds the layout, reads the mode, fills in the texts, and then takes
 * the parent fragment as the callback target. Both buttons report to that parent through onConfirm
 * or onCancel. The confirm button closes the dialog only in thank-you mode, so in buy mode the
 * dialog stays open after onConfirm.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.RoundedImageView;

public class DiamondShopDialog extends DialogFragment {
    @BindView(R.id.iv_image)
    RoundedImageView ivImage;
    @BindView(R.id.tv_message_diamond)
    TextView tvMessageDiamond;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    Unbinder unbinder;
    /**
     * True selects the out-of-diamonds prompt with a visible cancel button; false selects the
     * thank-you message with the cancel button hidden.
     */
    boolean buy;

    /**
     * Set in onCreateView from the parent fragment, and used by every button click.
     */
    IDiamondShopDialog iDiamondShopDialog;

    public DiamondShopDialog() {
        // empty constructor
    }

    /**
     * The flag goes into the arguments Bundle rather than a field, so Android restores it when it
     * re-creates the fragment.
     */
    public static DiamondShopDialog getInstance(boolean buy) {
        DiamondShopDialog diamondShopDialog = new DiamondShopDialog();
        Bundle args = new Bundle();
        args.putBoolean("buy", buy);
        diamondShopDialog.setArguments(args);
        return diamondShopDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_diamond_success, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The back key and taps outside the dialog do not close it, so it only closes through its
        // buttons.
        setCancelable(false);
        // Without arguments, setUpView is skipped, buy stays false and the layout keeps its
        // default texts.
        if (getArguments() != null) {
            buy = getArguments().getBoolean("buy");
            setUpView();
        }

        try {
            // If the parent fragment does not implement IDiamondShopDialog, the cast throws and
            // the dialog closes itself at once.
            iDiamondShopDialog = (IDiamondShopDialog) getParentFragment();
        } catch (ClassCastException e) {
            dismiss();
        }

        return rootView;
    }

    private void setUpView() {
        if (buy) {
            ivImage.setImageResource(R.drawable.ic_out_of_gems);
            tvInfo.setText(R.string.not_enough_diamonds);
            tvMessageDiamond.setText(R.string.want_some);
            tvButton.setText(R.string.sure);
            tvCancel.setText(R.string.not_now);
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            ivImage.setImageResource(R.drawable.ic_thnx);
            tvInfo.setText(R.string.thank_you_for_your_purchase);
            tvMessageDiamond.setText(R.string.you_are_my_favourite_customer);
            tvButton.setText(R.string.treasure_time);
            tvCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners once the view is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_button, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_button:
                iDiamondShopDialog.onConfirm();
                // In buy mode the dialog stays open after onConfirm; only the thank-you mode
                // closes here.
                if (!buy)
                    dismiss();
                break;
            case R.id.tv_cancel:
                iDiamondShopDialog.onCancel();
                dismiss();
                break;
        }
    }

    /**
     * Callbacks the parent fragment implements to learn which button was pressed.
     */
    public interface IDiamondShopDialog {
        void onCancel();

        void onConfirm();
    }
}
