package com.dalnolor.app.home.profile.settings.payment.add;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;

public class PaymentFragmentAdd extends BaseFragment {

    public static PaymentFragmentAdd getInstance() {
        return new PaymentFragmentAdd();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_payment;
    }
}
