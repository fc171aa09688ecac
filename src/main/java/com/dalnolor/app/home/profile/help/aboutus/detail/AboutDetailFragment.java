/*
 * Shows one about-us article. getInstance stores the chosen title in the fragment arguments, and
 * onViewCreated binds the views, puts that title and a fixed image in place and creates a
 * presenter for it. The presenter is attached in onResume, where it loads the articles and calls
 * setupArticle(Article) with any match. It is detached in onPause, so loading restarts each time
 * the screen resumes.
 */
package com.dalnolor.app.home.profile.help.aboutus.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Article;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.MainActivity;

public class AboutDetailFragment extends BaseFragment implements IAboutDetailFragment {

    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.iv_article)
    ImageView ivArticle;

    /**
     * Bundle key that getInstance writes and onViewCreated reads for the article title.
     */
    private static final String ARTICLE_KEY = "article";
    private Unbinder unbinder;
    private AboutDetailPresenter presenter;

    public static AboutDetailFragment getInstance(String article) {
        Bundle bundle = new Bundle();
        bundle.putString(ARTICLE_KEY, article);
        AboutDetailFragment aboutDetailFragment = new AboutDetailFragment();
        aboutDetailFragment.setArguments(bundle);
        return aboutDetailFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        MainActivity mainActivity = (MainActivity) getActivity();
        if (getArguments() == null) {
            mainActivity.onBackPressed();
        }
        setupArticle(getArguments().getString(ARTICLE_KEY));
        // The fragment passes itself as the presenter's progress handle, and the title read here
        // is the value the presenter matches against server article titles.
        presenter = new AboutDetailPresenter(this, getArguments().getString(ARTICLE_KEY));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_about_detail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The title goes through Utils.fromHtml, as it does in the list rows, so it displays the same
     * way on both screens.
     */
    public void setupArticle(String title) {
        tvToolbarTitle.setText(Utils.fromHtml(title));
        ivArticle.setImageResource(R.drawable.logo_ftt);
    }

    @Override
    public void setupArticle(Article article) {
        // The article content is put into the html_for_json string resource with String.format,
        // and only then is the whole string converted from HTML.
        tvDescription.setText(Utils.fromHtml(String.format(getString(R.string.html_for_json), article.mContent)));
    }
}
