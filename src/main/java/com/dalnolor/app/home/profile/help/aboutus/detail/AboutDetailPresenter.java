/*
 * Loads the article list from the server and hands the entry whose title equals the requested one
 * to the attached detail view. attachView creates a new CompositeDisposable and starts the
 * request, and detachView disposes it through RxUtil. The progress indicator is shown before the
 * request and hidden on the first response or on error; failed responses become error messages.
 */
package com.dalnolor.app.home.profile.help.aboutus.detail;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.Article;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.responses.ArticlesResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class AboutDetailPresenter extends BasePresenter<IAboutDetailFragment> {

    private ISVProgress iSVProgress;
    private String article;
    private CompositeDisposable subscription;

    AboutDetailPresenter(ISVProgress iSVProgress, String article) {
        this.iSVProgress = iSVProgress;
        this.article = article;
    }

    @Override
    public void attachView(IAboutDetailFragment view) {
        super.attachView(view);
        // A new container is needed on each attach because detachView disposes the old one, and a
        // disposed CompositeDisposable immediately disposes anything added to it.
        subscription = new CompositeDisposable();
        getArticles();

    }

    @Override
    public void detachView() {
        super.detachView();
        RxUtil.unSubscribe(subscription);

    }

    private void getArticles() {
        iSVProgress.showSVProgress();
        subscription.add(RequestApiController.get().getArticlesList().subscribeWith(new DisposableObserver<Response<ArticlesResponse>>() {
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
            public void onNext(Response<ArticlesResponse> response) {
                iSVProgress.hidePSVProgress();
                if (response.isSuccessful()) {
                    ArticlesResponse articlesResponse = response.body();
                    if (articlesResponse != null) {
                        for (Article article : articlesResponse.getMData()) {
                            // Every article with a matching title is passed on, so with duplicate
                            // titles the last match's content ends up in the description. When
                            // nothing matches, the description is left unchanged.
                            if (article.getMTitle().equals(AboutDetailPresenter.this.article))
                                getMvpView().setupArticle(article);
                        }
                    }
                } else {
                    // A 400 reply carries an error body, and the first error's description is
                    // shown. A 404 or 500 reply gets showPSVPErrorInternal, and any other failure
                    // code shows nothing after the progress indicator is hidden.
                    if (response.code() == 400) {
                        ErrorBody errorBody = ApiManager.parseError(response.errorBody());
                        iSVProgress.showPSVPError(errorBody.getMError().get(0).getMErrordesc());
                    } else if (response.code() == 404 || response.code() == 500) {
                        iSVProgress.showPSVPErrorInternal();
                    }
                }
            }
        }));
    }
}
