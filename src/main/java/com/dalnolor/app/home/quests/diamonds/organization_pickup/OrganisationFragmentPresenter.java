/*
 * Presenter for the organisation list screen that fills the OrganisationAdapter when a view
 * attaches. attachView creates a new CompositeDisposable and then loads the organisations, so
 * every attach reloads the list. detachView passes the container to RxUtil.unSubscribe. Loading
 * sits between showing and hiding the progress indicator.
 */
package com.dalnolor.app.home.quests.diamonds.organization_pickup;

import com.dalnolor.app.api.models.Organisation;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class OrganisationFragmentPresenter extends BasePresenter<IOrganisationFragment> {

    private CompositeDisposable subscription;
    private OrganisationAdapter adapter;
    private ISVProgress isvProgress;

    /**
     * Results go to the adapter rather than through the view interface, since
     * IOrganisationFragment declares no methods.
     */
    OrganisationFragmentPresenter(OrganisationAdapter adapter, ISVProgress isvProgress) {
        this.adapter = adapter;
        this.isvProgress = isvProgress;
    }

    @Override
    public void attachView(IOrganisationFragment mvpView) {
        super.attachView(mvpView);
        // A new container is made on each attach, because detachView hands the previous one to
        // RxUtil.unSubscribe.
        subscription = new CompositeDisposable();

        getOrganizations();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    /**
     * Builds the list synchronously on the calling thread, so the progress indicator is hidden
     * again before this method returns.
     */
    private void getOrganizations() {
        isvProgress.showSVProgress();
        // All the organisations built below share this one list of Diamond entries.
        List<Organisation.Diamond> diamonds = new ArrayList<>();
        diamonds.add(new Organisation.Diamond(1, 1, 10, "AUD"));
        diamonds.add(new Organisation.Diamond(2, 2, 25, "AUD"));
        diamonds.add(new Organisation.Diamond(3, 3, 50, "AUD"));
        diamonds.add(new Organisation.Diamond(4, 5, 100, "AUD"));
        List<Organisation> getOrg = new ArrayList<>();
        getOrg.add(new Organisation(1, "ble", "World Wildlife Fond", "The World Wide Fund for Nature (WWF) is an international non-governmental organization founded in 1961, working in the field of the wilderness preservation, and the reduction of humanity&apos;s footprint on the environment.", "www.worldwildlife.org", diamonds));
        getOrg.add(new Organisation(2, "ble", "World Wildlife Fond", "The World Wide Fund for Nature (WWF) is an international non-governmental organization founded in 1961, working in the field of the wilderness preservation, and the reduction of humanity&apos;s footprint on the environment.", "www.worldwildlife.org", diamonds));
        getOrg.add(new Organisation(3, "ble", "World Wildlife Fond", "The World Wide Fund for Nature (WWF) is an international non-governmental organization founded in 1961, working in the field of the wilderness preservation, and the reduction of humanity&apos;s footprint on the environment.", "www.worldwildlife.org", diamonds));
        adapter.addOrgList(getOrg);
        isvProgress.hidePSVProgress();
    }
}
