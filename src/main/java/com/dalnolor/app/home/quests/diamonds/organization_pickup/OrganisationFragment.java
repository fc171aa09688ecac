package com.dalnolor.app.home.quests.diamonds.organization_pickup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Organisation;
import com.dalnolor.app.app.BaseFragment;

/**
 * Lists the organisations the presenter gives its adapter, two square cards a row; the details
 * icon of a card opens the organisation's detail dialog.
 */
public class OrganisationFragment extends BaseFragment implements IOrganisationFragment, OrganisationAdapter.IOrgAdapter {

    @BindView(R.id.toolbar_news_title)
    TextView toolbarTitle;
    @BindView(R.id.rv_org)
    RecyclerView rvOrg;
    @BindView(R.id.ll_org_root)
    LinearLayout llOrgRoot;

    Unbinder unbinder;
    private OrganisationFragmentPresenter presenter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_organisation;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        toolbarTitle.setText(R.string.organisations);
        OrganisationAdapter adapter = new OrganisationAdapter(this, getContext());
        rvOrg.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvOrg.setAdapter(adapter);
        presenter = new OrganisationFragmentPresenter(adapter, this);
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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onOrganizationSelected(Organisation organisation) {
        // Nothing in the app says where a picked organisation leads.
    }

    @Override
    public void onOrganizationDetails(Organisation organisation) {
        DialogFragment fragmentDialog = OrganisationDetailDialog.getInstance(organisation);
        fragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        fragmentDialog.show(getChildFragmentManager(), "dialog");
    }
}
