/*
 * Shows the terms text fetched from the server and enables acceptance only after the user scrolls
 * to the bottom. onViewCreated binds the views, builds the presenter and starts the article
 * request. onResume attaches the presenter and onPause detaches it. An accepted request comes back
 * through onUserRegistrationSuccess, which marks the session user and opens MainActivity. Two
 * flags tie these steps together: scrolled gates the accept button, and termsAccepted decides
 * whether pausing logs the session out.
 */
package com.dalnolor.app.login.fragments.terms;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.UserSession;
import com.dalnolor.app.api.models.Article;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.responses.ArticlesResponse;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.login.LoginActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class SignUpTermsFragment extends BaseFragment implements ISignUpTermsFragment {
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @BindView(R.id.nsw_terms)
    NestedScrollView nswTerms;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.rl_accept_btn)
    TextView rlAcceptBtn;
    /**
     * Gray marks the button as not yet usable, and orange marks it as usable once scrolled is
     * true.
     */
    @BindColor(R.color.pinkish_grey)
    int gray;
    @BindColor(R.color.faded_orange)
    int orange;

    Unbinder unbinder;
    /**
     * Holds only the article request. It is created in onViewCreated and released in onDestroy,
     * apart from the presenter's own container.
     */
    CompositeDisposable subscription;

    private LoginActivity mLoginActivity;

    /**
     * Field variable to check if the user scrolled the view to read all the terms
     */
    boolean scrolled = false;

    private SignUpTermsFragmentPresenter mSignUpPresenter;

    /**
     * Field variable used in onPause to log the user out if the terms were not accepted
     */
    private boolean termsAccepted = false;

    public static SignUpTermsFragment getInstance() {
        return new SignUpTermsFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_terms;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The cast assumes the host is LoginActivity; any other host throws ClassCastException
        // here.
        mLoginActivity = (LoginActivity) getActivity();
        // The fragment is passed as the progress and error display, while the view itself is
        // attached later in onResume.
        mSignUpPresenter = new SignUpTermsFragmentPresenter(this);

        subscription = new CompositeDisposable();

        //set toolbar title
        mLoginActivity.setSupportActionBar(toolbarTitle);
        mLoginActivity.setTitle("");
        tvToolbarTitle.setText(getString(R.string.terms_title));

        //wait until scroll is at bottom and then highlight the accept button
        nswTerms.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // on scroll change we are checking when users scroll to bottom of the view
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                // The equality holds only at the exact bottom. With a 3000 px child in a 1000 px
                // viewport, scrollY 2000 sets the flag. It is never reset, so scrolling back up
                // keeps the button enabled.
                scrolled = true;
                rlAcceptBtn.setBackgroundColor(orange);
            }
        });

        //Load the Terms of use text
        getArticles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtil.unSubscribe(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the colour so a resumed fragment matches the flag; on a fresh view the button
        // starts gray.
        if (!scrolled) {
            rlAcceptBtn.setBackgroundColor(gray);
        } else {
            rlAcceptBtn.setBackgroundColor(orange);
        }

        // The presenter is attached here and detached in onPause, so its callbacks reach the view
        // only while the fragment is resumed.
        mSignUpPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        // Runs on every pause, including when the app goes to the background, so leaving before
        // acceptance ends the session.
        super.onPause();
        mSignUpPresenter.detachView();
        hidePSVProgress();

        //if the user did not accept the terms and is leaving this screen
        if (!termsAccepted) {
            //Double check in case user did not accepted the Terms we logout.
            UserSession.get().logout();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onUserRegistrationSuccess() {
        // The flag is set before startActivity, so the pause that follows does not log out the
        // user who just accepted.
        termsAccepted = true;
        User mUser = UserSession.get().getSessionUser();
        // Only the local session copy is updated and saved here; the server side was changed by
        // the presenter's accept request.
        mUser.setTermsAccepted(1);
        UserSession.get().saveSessionUser(mUser);

        //User is logged in so we show the main screen
        Intent intent = new Intent(mLoginActivity, MainActivity.class);
        startActivity(intent);
        // Finishing LoginActivity removes the login screen, so back from MainActivity does not
        // return to it.
        mLoginActivity.finish();
    }

    //----------------------------------------------------------------------------------------------------------------
    // Private utility method
    //----------------------------------------------------------------------------------------------------------------
    /**
     * Get the articles from the API.
     */
    private void getArticles() {


        // Progress stays visible until onNext or onError hides it.
        showSVProgress();
        subscription.add(RequestApiController.get().getArticlesList()
                .subscribeWith(new DisposableObserver<Response<ArticlesResponse>>() {
                    @Override
                    public void onComplete() {
                        Timber.i("Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hidePSVProgress();
                        showPSVPErrorInternal();

                    }

                    @Override
                    public void onNext(Response<ArticlesResponse> response) {
                        hidePSVProgress();
                        if (response.isSuccessful()) {
                            ArticlesResponse articlesResponse = response.body();
                            if (articlesResponse != null) {


                                //Load Terms of use
                                for (Article article : articlesResponse.getMData()) {
                                    // Matching is exact and case-sensitive. If no article matches,
                                    // the text view keeps its layout text; if several match, the
                                    // last one wins.
                                    if (article.getMTitle().equals("Terms and conditions")) {
                                        tvTerms.setText(Utils.fromHtml(article.getMContent()));
                                    }
                                }
                            }
                        } else if (response.code() == 400) {
                            ErrorBody errorModel = ApiManager.parseError(response.errorBody());
                            // For a 400 response, only the first entry of the parsed error list is
                            // shown.
                            showPSVPError(errorModel.getMError().get(0).getMErrordesc());

                        } else if (response.code() == 404 || response.code() == 500) {
                            // Any other non-success code, such as 401, only hides the progress and
                            // shows no message.
                            showPSVPErrorInternal();
                        }
                    }
                }));
    }
    //----------------------------------------------------------------------------------------------------------------
    // Click Events
    //----------------------------------------------------------------------------------------------------------------

    @OnClick(R.id.rl_accept_btn)
    public void onViewClicked() {
        // Taps before the bottom is reached are ignored, so the accept request starts only once
        // scrolled is true.
        if (scrolled)
            //Try to confirm the user as accepted the Terms of service
            mSignUpPresenter.tryToConfirmTermsUser();
    }

}
