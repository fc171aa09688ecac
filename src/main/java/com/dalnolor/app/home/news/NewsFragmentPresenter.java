/*
 * Loads news from the server one page at a time and passes each page to the attached view.
 * attachView resets the page counters and fetches page 1, and detachView disposes any requests
 * still in flight. A scroll listener set up by setUpScrollListener asks for the next page as the
 * list nears its end. The request observer and the scroll listener share currentPage, totalPages,
 * isLoading and isLastPage. The listener should only fire after attachView, because getNewsList
 * adds to the subscription that attachView creates.
 */
package com.dalnolor.app.home.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.requests.NewsRequest;
import com.dalnolor.app.api.models.responses.NewsResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.EndlessScrollListener;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Presenter class
 */
public class NewsFragmentPresenter extends BasePresenter<INewsFragment> {

    /**
     * Collects every request so detachView can dispose them together; a new one is made on each
     * attach because a disposed CompositeDisposable disposes anything added to it later.
     */
    private CompositeDisposable subscription;
    /**
     * True while a later page is being fetched; the scroll listener reads it so it does not ask
     * for another page at the same time.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Page counters start at 1; each successful response overwrites them with the server's values.
     */
    private int totalPages = 1;
    private int currentPage = 1;
    private ISVProgress iSVProgress;

    /**
     * The progress helper shows the full-screen indicator for page 1 and shows error messages for
     * any page.
     */
    NewsFragmentPresenter(ISVProgress iSVProgress) {
        this.iSVProgress = iSVProgress;
    }

    @Override
    public void attachView(INewsFragment mvpView) {
        super.attachView(mvpView);
        subscription = new CompositeDisposable();

        /*Setting it again to make it in a original position.*/
        totalPages = 1;
        currentPage = 1;
        // Starts the first page load straight after the counters are reset.
        getNewsList();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposing the pending requests stops their callbacks from reaching a view that is gone.
        RxUtil.unSubscribe(subscription);
    }

    /**
     * Gets data from server
     */
    private void getNewsList() {
        // Asks for the current page with five items per page.
        NewsRequest api = new NewsRequest(currentPage, 5);

        // Only the first page shows the blocking progress indicator; later pages mark themselves
        // as loading instead.
        if (currentPage == 1) {
            iSVProgress.showSVProgress();
        } else {
            isLoading = true;
        }
        // retry(5) resubscribes up to five more times after an error, so onError runs only after
        // six failed attempts.
        subscription.add(RequestApiController.get().getNewsList(api.getPage(), api.getLimit()).retry(5)
                .subscribeWith(new DisposableObserver<Response<NewsResponse>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Clearing the loading flag on failure lets a later scroll try the page
                        // again.
                        iSVProgress.hidePSVProgress();
                        isLoading = false;
                    }

                    @Override
                    public void onNext(Response<NewsResponse> responseResponse) {
                        iSVProgress.hidePSVProgress();
                        if (responseResponse.isSuccessful()) {
                            NewsResponse response = responseResponse.body();
                            if (response != null) {
                                // Example: the server answers page 3 with pageTotal 3, so
                                // isLastPage becomes true and the listener stops asking for more.
                                currentPage = response.data.currentPage;
                                totalPages = response.data.pageTotal;

                                if (currentPage == totalPages) {
                                    isLastPage = true;
                                }

                                isLoading = false;
                                // Hands the new items and the page number to the view.
                                getMvpView().addNewNewsData(response.data.news, response.data.currentPage);
                            }
                        } else {
                            // Every non-2xx status clears the loading flag, so scrolling can
                            // request the page again.
                            isLoading = false;
                            //calls which return an unsuccessful status code
                            //400
                            if (responseResponse.code() == 400) {
                                // A 400 body is parsed into an ErrorBody, and the first error's
                                // description is shown.
                                ErrorBody errorBody = ApiManager.parseError(responseResponse.errorBody());
                                iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
                            } else if (responseResponse.code() == 404 || responseResponse.code() == 500) {
                                // A 404 or 500 gets the generic internal error; any other failing
                                // code only clears the loading flag.
                                iSVProgress.showPSVPErrorInternal();
                            }
                        }
                    }
                }));
    }


    /**
     * Adds the endless scroll listener to the recycler view
     *
     * @param recyclerView   recyclerview object
     * @param linearLayoutManager layout manager of the recycler view
     */
    void setUpScrollListener(final RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        recyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Example: with currentPage 2 and totalPages 2 nothing happens; with 1 of 3 the
                // counter moves to 2 before the request.
                if (currentPage < totalPages) {
                    // The flag is set before the request starts, so scroll events that arrive
                    // meanwhile see a load in progress.
                    isLoading = true;
                    currentPage += 1;
                    ((NewsAdapter)recyclerView.getAdapter()).addLoadingFooter();
                    getNewsList();
                }
            }

            @Override
            public int getTotalPageCount() {
                // These getters return the presenter's current values, so the listener always sees
                // the latest paging state.
                return totalPages;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }
}
