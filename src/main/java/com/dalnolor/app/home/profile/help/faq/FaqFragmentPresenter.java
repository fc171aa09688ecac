/*
 * Loads the FAQ list from the API and hands the entries to the attached IFaqFragment, showing
 * progress while it waits. Each request is added to a CompositeDisposable that attachView creates
 * and detachView disposes, so a response arriving after the view pauses is dropped. Results and
 * HTTP errors are handled the same way as in ContactUsPresenter.
 */
package com.dalnolor.app.home.profile.help.faq;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.responses.FaqResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class FaqFragmentPresenter extends BasePresenter<IFaqFragment> {
    private CompositeDisposable subscription;
    private ISVProgress iSVProgress;

    FaqFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(IFaqFragment mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);
    }

    /**
     * Must follow attachView, which creates the subscription container this request is added to.
     */
    void getFaqList() {
        iSVProgress.showSVProgress();
        subscription.add(RequestApiController.get().getFaqList()
                .subscribeWith(new DisposableObserver<Response<FaqResponse>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        iSVProgress.hidePSVProgress();
                    }

                    @Override
                    public void onNext(Response<FaqResponse> response) {
                        // Progress is hidden before branching, so every response ends it, whatever
                        // its status code.
                        iSVProgress.hidePSVProgress();
                        if (response.isSuccessful()) {
                            FaqResponse faqResponse = response.body();
                            // A successful response with no body leaves the current list
                            // unchanged.
                            if (faqResponse != null) {
                                getMvpView().setFaqList(faqResponse.getMData().getMFaqs());
                            }
                        } else if (response.code() == 400) {
                            ErrorBody error = ApiManager.parseError(response.errorBody());
                            iSVProgress.showPSVPError(error.getMError().get(0).getMErrordesc());
                        } else if (response.code() == 404 || response.code() == 500) {
                            iSVProgress.showPSVPErrorInternal();
                        }
                    }
                }));
    }
}
