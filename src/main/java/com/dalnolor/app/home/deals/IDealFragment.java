/*
 * The view contract through which the presenter delivers deal lists and used-deal positions.
 */
package com.dalnolor.app.home.deals;

import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IDealFragment extends MvpView {
    void addDeals(List<Deal> list);
    void onDealUsed(int position);
}
