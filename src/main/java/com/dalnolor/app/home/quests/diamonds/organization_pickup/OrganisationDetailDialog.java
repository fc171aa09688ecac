/*
 * Dialog that shows one Organisation's logo, name, description and website, and opens the website
 * in a browser when the website text is tapped. getInstance stores the organisation as a
 * Parcelable argument, so it survives the fragment being recreated. onCreateView binds the views,
 * reads the organisation back and fills the views. The close button dismisses the dialog, and
 * onDestroyView releases the ButterKnife bindings.
 */
package com.dalnolor.app.home.quests.diamonds.organization_pickup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Organisation;
import com.dalnolor.app.helpers.RoundedImageView;

public class OrganisationDetailDialog extends DialogFragment {

    private static final String ORG = "org";
    @BindView(R.id.iv_org_detail_logo)
    RoundedImageView ivOrgDetailLogo;
    @BindView(R.id.tv_org_detail_title)
    TextView tvOrgDetailTitle;
    @BindView(R.id.tv_org_detail_desc)
    TextView tvOrgDetailDesc;
    @BindView(R.id.tv_org_detail_url)
    TextView tvOrgDetailUrl;

    Unbinder unbinder;
    private Organisation organisation;

    /**
     * Use this factory rather than the constructor, because onCreateView reads the ORG argument
     * that is set here.
     */
    public static OrganisationDetailDialog getInstance(Organisation organisation) {
        OrganisationDetailDialog organizationDetail = new OrganisationDetailDialog();

        Bundle args = new Bundle();
        args.putParcelable(ORG, organisation);
        organizationDetail.setArguments(args);

        return organizationDetail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = (getActivity()).getLayoutInflater().inflate(R.layout.dialog_org_detail, container, false);
        // Binding has to happen before setUpView, which writes to the bound fields.
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() == null) {
            dismiss();
        }
        organisation = getArguments().getParcelable(ORG);
        setUpView();

        return view;
    }

    private void setUpView() {
        Glide.with(getContext()).load(organisation.getOrgLogo()).into(ivOrgDetailLogo);
        tvOrgDetailTitle.setText(organisation.getOrgName());
        tvOrgDetailDesc.setText(organisation.getOrgDesc());
        tvOrgDetailUrl.setText(organisation.getOrgWeb());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it is called twice, so it is paired with the single bind in
        // onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_org_detail_url, R.id.rl_org_detail_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_org_detail_url: {
                String orgUrl = organisation.getOrgWeb();
                orgUrl = !orgUrl.startsWith("https://") && !orgUrl.startsWith("http://") ? "http://" + orgUrl : orgUrl;

                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(orgUrl));
                startActivity(webIntent);
                break;
            }
            case R.id.rl_org_detail_btn: {
                dismiss();
                break;
            }
        }
    }
}
