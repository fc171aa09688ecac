/*
 * Shows the FAQ screen: it binds its views, sets up the toolbar and a vertical list, and asks
 * FaqFragmentPresenter for entries each time it resumes. The presenter answers through setFaqList,
 * which puts a new FaqAdapter on the list. Because loading happens in onResume, every return to
 * this screen fetches the list again and replaces the previous adapter.
 */
package com.dalnolor.app.home.profile.help.faq;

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
import com.dalnolor.app.api.models.Faq;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.home.MainActivity;

import java.util.List;

public class FaqFragment extends BaseFragment implements IFaqFragment {
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar_title)
    Toolbar toolbarTitle;
    @BindView(R.id.rl_faq_list)
    RecyclerView rlFaqList;
    Unbinder unbinder;
    FaqFragmentPresenter mPresenter;
    MainActivity mainActivity;
    FaqAdapter mAdapter;

    public static FaqFragment getInstance() {
        return new FaqFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_faq;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        // The fragment is passed as the progress interface; the presenter gets its view reference
        // later, in onResume.
        mPresenter = new FaqFragmentPresenter(this);
        mainActivity.setUpToolbar(toolbarTitle);
        tvToolbarTitle.setText(R.string.profile_faq);
        rlFaqList.setNestedScrollingEnabled(true);
        configRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching must come before getFaqList, because attaching creates the container the
        // request is added to.
        mPresenter.attachView(this);
        mPresenter.getFaqList();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.detachView();
    }

    private void configRv() {
        // Vertical and not reversed, so entries appear top to bottom in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        rlFaqList.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setFaqList(List<Faq> faqList) {
        // A fresh adapter on each load discards any rows' expanded state.
        mAdapter = new FaqAdapter(mainActivity, faqList);
        rlFaqList.setAdapter(mAdapter);
    }

}
