/*
 * Shows organisations as RecyclerView rows, each with a name and a logo loaded by Glide, and
 * reports row taps back through IOrgAdapter. Callers replace the whole list through addOrgList,
 * which triggers a full rebind. onBindViewHolder and the click handler both read that same list by
 * position. Taps on the root, logo or name count as a selection, while the details icon asks for
 * details; either way the Organisation at the holder's current adapter position is passed on.
 */
package com.dalnolor.app.home.quests.diamonds.organization_pickup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Organisation;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.SquareLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OrganisationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private IOrgAdapter iOrgAdapter;
    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 until addOrgList is called.
     */
    private List<Organisation> organisations;

    public OrganisationAdapter(IOrgAdapter iOrgAdapter, Context context) {
        this.iOrgAdapter = iOrgAdapter;
        this.organisations = new ArrayList<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself. There is
        // only one row type, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_org_row, parent, false);
        return (new OrgHolder(view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates no other holder type, so every row is bound here.
        if (holder instanceof OrgHolder) {
            ((OrgHolder) holder).tvOrgRowName.setText(organisations.get(position).getOrgName());
            Glide.with(context).load(organisations.get(position).getOrgLogo()).into(((OrgHolder) holder).ivOrgRowLogo);
        }
    }

    /**
     * Replaces the list's contents rather than its reference, so the adapter keeps its own list,
     * and later adds or removes on the caller's list do not show up here. For example, passing
     * three organisations after an earlier list of five leaves getItemCount at 3, and
     * notifyDataSetChanged rebinds every visible row.
     */
    public void addOrgList(List<Organisation> organizations) {
        if (this.organisations == null)
            this.organisations = new ArrayList<>();

        this.organisations.clear();
        this.organisations.addAll(organizations);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return organisations.size();
    }

    /**
     * Holds one row's views, bound by ButterKnife through
     * OrganisationAdapter$OrgHolder_ViewBinding, which sends all four click targets to
     * onViewClicked.
     */
    class OrgHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_org_row_name)
        TextView tvOrgRowName;
        @BindView(R.id.iv_org_row_logo)
        RoundedImageView ivOrgRowLogo;
        @BindView(R.id.iv_org_row_details)
        ImageView ivOrgRowDetails;
        @BindView(R.id.sll_org_row_root)
        SquareLinearLayout sllOrgRowRoot;

        OrgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.iv_org_row_details, R.id.iv_org_row_logo, R.id.tv_org_row_name, R.id.sll_org_row_root})
        public void onViewClicked(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The root, logo and name ids fall through to one selection branch; an id not listed
            // here is ignored.
            switch (view.getId()) {
                case R.id.sll_org_row_root:
                case R.id.iv_org_row_logo:
                case R.id.tv_org_row_name: {
                    // getAdapterPosition reflects the current data position and can be NO_POSITION
                    // while a layout change is pending, in which case the tap is ignored above.
                    iOrgAdapter.onOrganizationSelected(organisations.get(getAdapterPosition()));
                    break;
                }
                case R.id.iv_org_row_details: {
                    iOrgAdapter.onOrganizationDetails(organisations.get(getAdapterPosition()));
                    break;
                }
            }
        }
    }

    interface IOrgAdapter {
        void onOrganizationSelected(Organisation organisation);

        void onOrganizationDetails(Organisation organisation);
    }
}
