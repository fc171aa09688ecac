/*
 * Gives BaseFragment the organisation layout to inflate, and declares fields for its toolbar
 * title, list and root container.
 */
package com.dalnolor.app.home.quests.diamonds.organization_pickup;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolor.app.R;
import com.dalnolor.app.app.BaseFragment;

public class OrganisationFragment extends BaseFragment implements IOrganisationFragment {

    TextView toolbarTitle;
    RecyclerView rvOrg;
    LinearLayout llOrgRoot;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_organisation;
    }
}
