/*
 * Confirmation dialog for one deal. getInstance packs the list position and the deal into the
 * arguments, onCreateView reads them back and takes the parent fragment as the listener, and the
 * yes button reports both values to that parent before closing, while no just closes. The yes path
 * relies on the dialog being shown as a child of a fragment that implements IDealDialogFragment.
 */
package com.dalnolor.app.home.deals;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Deal;

public class DealDialogFragment extends DialogFragment {
    interface IDealDialogFragment {
        void dealDialogYes(int position, Deal deal);
    }

    private int position;
    private Unbinder unbinder;

    private Deal deal;
    private IDealDialogFragment iDealDialogFragment;


    /**
     * The values go into the arguments Bundle rather than fields, so they are restored when the
     * system recreates the fragment through its no-argument constructor.
     */
    public static DealDialogFragment getInstance(int position, Deal deal) {

        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putParcelable("deal", deal);

        DealDialogFragment mdealDialogFragment = new DealDialogFragment();
        mdealDialogFragment.setArguments(bundle);

        return mdealDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.dialog_deal, container, false);

        // The returned Unbinder is kept so onDestroyView can release the click bindings.
        unbinder = ButterKnife.bind(this, V);
            if (getArguments() != null){
                deal = getArguments().getParcelable("deal");
                position = getArguments().getInt("pos");
            } else {
                dismiss();
            }
            try {
                // getParentFragment returns null when the dialog is not nested, and casting null
                // succeeds, so the listener stays null in that case without any exception.
                iDealDialogFragment = (IDealDialogFragment) getParentFragment();
            } catch (ClassCastException cls){
                cls.printStackTrace();
            }

        return V;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.rl_btn_deal_no, R.id.rl_btn_deal_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_btn_deal_no:
                dismiss();
                break;
            case R.id.rl_btn_deal_yes:
                // The listener is called before dismiss so the parent receives the position and
                // deal while the dialog is still attached.
                iDealDialogFragment.dealDialogYes(position, deal);
                dismiss();
                break;
        }
    }
}
