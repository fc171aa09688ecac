/*
 * A presenter for the shop screen that holds a progress callback and a set of Rx disposables tied
 * to the view. attachView creates a fresh set, and detachView disposes it through RxUtil.
 */
package com.dalnolor.app.home.quests.diamonds.diamond_shop;

import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;

public class DiamondShopFragmentPresenter extends BasePresenter<IDiamondShopFragment> {
    private ISVProgress isvProgress;
    /**
     * A disposed CompositeDisposable disposes anything added to it later.
     */
    private CompositeDisposable subscription;

    public DiamondShopFragmentPresenter(ISVProgress isvProgress) {
        this.isvProgress = isvProgress;
    }

    @Override
    public void attachView(IDiamondShopFragment mvpView) {
        super.attachView(mvpView);
        // A new set is made on each attach, because the one from the previous detach has already
        // been disposed.
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }
}
