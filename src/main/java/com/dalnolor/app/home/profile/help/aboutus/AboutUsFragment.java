/*
 * Shows the about-us list screen and opens a detail screen for the tapped title. onViewCreated
 * binds the views, sets the toolbar text and gives the list a vertical layout. onResume sets a
 * fresh adapter with this fragment as its click callback, and onDestroyView releases the bindings.
 * Clicks arrive through onElementClick, which asks the hosting MainActivity to push an
 * AboutDetailFragment for that title into the content container.
 */
package com.dalnolor.app.home.profile.help.aboutus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Article;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.profile.help.aboutus.detail.AboutDetailFragment;

import java.util.List;

public class AboutUsFragment extends BaseFragment implements IAboutUsFragment, AboutUsAdapter.IAboutUsAdapter {

    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @BindView(R.id.rl_articles_list)
    RecyclerView rvArticlesList;

    private MainActivity mainActivity;
    private Unbinder unbinder;

    public static AboutUsFragment getInstance() {
        return new AboutUsFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The host is cast to MainActivity and used both as the adapter's Context and to push the
        // detail screen, so this fragment works only inside that activity.
        mainActivity = (MainActivity) getActivity();
        setToolbarTitle();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false);
        rvArticlesList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because a new adapter is built on each resume, the list is reset to its three titles
        // whenever the screen comes back into view.
        AboutUsAdapter aboutUsAdapter = new AboutUsAdapter(mainActivity, this);
        rvArticlesList.setAdapter(aboutUsAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setToolbarTitle() {
        tvToolbarTitle.setText(R.string.about_us_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onViewCreated, so those views must not be touched after
        // this call.
        unbinder.unbind();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_about_us;
    }

    @Override
    public void onElementClick(String article) {
        // The tapped title becomes the detail screen's argument, which it shows as its toolbar
        // title and uses to find the matching article.
        mainActivity.pushFragments(AboutDetailFragment.getInstance(article), R.id.fl_content, true, true, false);
    }


    @Override
    public void setupArticlesList(List<Article> articlesResponse) {

    }
}
