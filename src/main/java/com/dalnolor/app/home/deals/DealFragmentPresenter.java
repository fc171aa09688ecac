/*
 * Loads the user's saved deals into the deal list and records deal use. On attach it first sends
 * each locally discovered deal that is not yet marked as stored on the server, one save request
 * per deal. Only after all of those requests finish does it fetch the saved list, show it, and
 * write it back locally flagged as in the API and discovered. pendingSyncs counts the work still
 * outstanding. useDeal sends a deal id and tells the view which list position was used.
 */
package com.dalnolor.app.home.deals;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.responses.DealsResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

public class DealFragmentPresenter extends BasePresenter<IDealFragment> {

    private ISVProgress isvProgress;
    private CompositeDisposable disposable;
    /**
     * Outstanding save requests plus one guard held by checkDeals itself; getDeals runs when this
     * reaches zero.
     */
    private int pendingSyncs;

    DealFragmentPresenter(ISVProgress progress) {
        this.isvProgress = progress;
    }

    @Override
    public void attachView(IDealFragment mvpView) {
        super.attachView(mvpView);
        // A new disposable on each attach, because detachView disposes the previous one.
        disposable = new CompositeDisposable();
        checkDeals();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(disposable);
    }

    void useDeal(final int position, final Deal deal) {
        JsonObject object = new JsonObject();
        // The id is sent as a string here, while syncDealsWithApi sends deal_id as a number.
        object.addProperty("id", String.valueOf(deal.getMId()));
        isvProgress.showSVProgress();
        disposable.add(RequestApiController.get().useDeal(object).subscribeWith(new DisposableObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                isvProgress.hidePSVProgress();
                if (response.isSuccessful()) {
                    getMvpView().onDealUsed(position);
                } else {
                    // A 400 shows the first error description, 404 or 500 shows the internal error
                    // message, and any other failure code just hides the HUD.
                    if (response.code() == 400) {
                        ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                        isvProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                    } else if (response.code() == 404 || response.code() == 500) {
                        isvProgress.showPSVPErrorInternal();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isvProgress.hidePSVProgress();
            }

            @Override
            public void onComplete() {
                Timber.i("Completed");
            }
        }));
    }

    private void getDeals() {
        isvProgress.showSVProgress();
        disposable.add(RequestApiController.get().getSavedDeals()
                .subscribeWith(new DisposableObserver<Response<DealsResponse>>() {
                    @Override
                    public void onNext(Response<DealsResponse> response) {
                        isvProgress.hidePSVProgress();
                        if (response.isSuccessful()) {
                            DealsResponse dealsResponse = response.body();
                            if (dealsResponse != null) {
                                List<Deal> deals = dealsResponse.getData().getMDeals();
                                // The flags are set after the list is handed to the view and
                                // before saving, so the next checkDeals sees these deals as synced
                                // and does not send them again.
                                getMvpView().addDeals(deals);

                                for (Deal deal : deals) {
                                    deal.setInApi(true);
                                    deal.setDiscovered(true);
                                }
                                Deal.saveDealList(deals);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isvProgress.hidePSVProgress();
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }
                }));
    }

    private void checkDeals() {
        List<Deal> deals_discovered = Deal.getAllDiscoveredDeals();
        // getDeals shows the HUD again and hides it when its response arrives.
        isvProgress.showSVProgress();
        // The starting value of 1 keeps the count above zero while the loop is still issuing
        // requests. Example: two unsynced deals raise it to 3, and each finished request lowers it
        // by one. With no unsynced deals, the call below takes it from 1 to 0 and getDeals runs at
        // once.
        pendingSyncs = 1;
        for (Deal deal : deals_discovered) {
            if (!deal.isInApi()) {
                // Each unsynced deal triggers its own request; getDeals runs once all of them
                // have finished.
                pendingSyncs++;
                syncDealsWithApi(deal.getMId());
            }
        }
        onSyncFinished();
    }

    private void onSyncFinished() {
        // The pre-decrement means only the call that brings the count to zero starts getDeals.
        if (--pendingSyncs == 0) {
            getDeals();
        }
    }

    private void syncDealsWithApi(final int mId) {
        JsonObject object = new JsonObject();
        object.addProperty("deal_id", mId);
        disposable.add(RequestApiController.get().saveDeals(object)
                .subscribeWith(new DisposableObserver<Response<JsonObject>>() {
                    @Override
                    public void onNext(Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // Only a successful save marks the deal as fetched; a failed one stays
                            // unsynced and is sent again on the next attach, but it still counts
                            // down.
                            Deal.setDealFetched(mId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An observer gets either onError or onComplete, never both, so each save
                        // request lowers the count exactly once.
                        onSyncFinished();
                    }

                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                        onSyncFinished();
                    }
                }));
    }
}
