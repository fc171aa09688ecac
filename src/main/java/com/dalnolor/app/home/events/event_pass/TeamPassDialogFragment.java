/*
 * Shows a dialog where the user either types a team code to join a team or skips to buying the
 * Pass given as an argument. onCreateView reads the pass and hides the ifSoldOut group when the
 * pass is sold out. It also takes the parent fragment as the ITeamPassDialogFragment callback. The
 * code field's after-change handler marks the join button activated only at exactly 10 characters,
 * and a join click forwards the code only while it is activated. Both state-saving hooks have
 * empty bodies, so no instance state is written or applied.
 */
package com.dalnolor.app.home.events.event_pass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Pass;

public class TeamPassDialogFragment extends DialogFragment {
    @BindView(R.id.rl_skip_btn)
    RelativeLayout rlSkipBtn;
    @BindView(R.id.et_jointeam_code)
    EditText etJoinTeamCode;
    @BindView(R.id.rl_join_btn)
    RelativeLayout rlJoinBtn;
    @BindView(R.id.tv_join_team)
    TextView tvJoinTeam;
    @BindView(R.id.ifSoldOut)
    Group ifSoldOut;
    Unbinder unbinder;

    private Pass pass;

    private ITeamPassDialogFragment iTeamPassDialogFragment;

    interface ITeamPassDialogFragment {
        void joinTeam(String code);

        void buyPass(Pass pass);
    }

    /**
     * The pass goes in the arguments under "pass", the same key onCreateView reads it back from.
     */
    public static TeamPassDialogFragment newTeamPassDialog(Pass pass) {
        TeamPassDialogFragment fragment = new TeamPassDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pass", pass);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_buypass_jointeam, container);
        unbinder = ButterKnife.bind(this, view);

        // Without a pass argument the dialog is dismissed, but the method carries on and still
        // returns the view, leaving pass null.
        if (getArguments().getSerializable("pass") != null) {
            pass = (Pass) getArguments().getSerializable("pass");
            if (pass != null) {
                // A sold-out pass hides the whole ifSoldOut group (GONE), not just one view.
                if (pass.isSoldOut())
                    ifSoldOut.setVisibility(View.GONE);
            }
        } else
            dismiss();

        try {
            // The callback must come from the parent fragment, not the activity; a parent of
            // another type throws here and the dialog is dismissed.
            iTeamPassDialogFragment = (ITeamPassDialogFragment) getParentFragment();
        } catch (ClassCastException e) {
            e.printStackTrace();
            dismiss();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound field and detaches the listeners, and a second call throws, so
        // the bound views must not be used after this.
        unbinder.unbind();
    }

    @OnTextChanged(value = R.id.et_jointeam_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterCodeChanged(Editable editable) {
        // The length check is exact: 9 or 11 characters give the gray, deactivated button, and 10
        // gives the orange, activated one. The activated flag is the only state that onViewClicked
        // checks.
        if (editable.toString().length() == 10) {
            rlJoinBtn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_orange));
            tvJoinTeam.setTextColor(ContextCompat.getColor(getContext(), R.color.white_two));
            rlJoinBtn.setActivated(true);
        } else {
            rlJoinBtn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_gray));
            tvJoinTeam.setTextColor(ContextCompat.getColor(getContext(), R.color.purpley_grey));
            rlJoinBtn.setActivated(false);
        }
    }

    @OnClick({R.id.rl_skip_btn, R.id.rl_join_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_skip_btn:
                iTeamPassDialogFragment.buyPass(pass);
                break;
            case R.id.rl_join_btn:
                // Clicks on a deactivated join button do nothing; the dialog itself never
                // dismisses here, so closing it is left to the callback.
                if (rlJoinBtn.isActivated())
                    iTeamPassDialogFragment.joinTeam(etJoinTeamCode.getText().toString());
                break;
        }
    }

    /**
     * super is not called, so nothing is saved into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
//        do nothing
    }

    /**
     * The saved state handed in before the fragment is added is ignored.
     */
    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
//        do nothing
    }
}
