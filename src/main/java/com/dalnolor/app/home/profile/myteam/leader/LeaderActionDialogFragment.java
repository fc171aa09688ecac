/*
 * Confirmation dialog for a leader who is promoting or deleting a team member. getInstance stores
 * the member, the action and the list position in the arguments. onCreateView reads them back and
 * fills the avatar, title and message for that action. On yes, the parent fragment, cast to
 * ILeaderAction, receives the member's id, the action and the position, and the dialog closes. No
 * only closes it.
 */
package com.dalnolor.app.home.profile.myteam.leader;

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

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;

public class LeaderActionDialogFragment extends DialogFragment {

    @BindView(R.id.iv_leader_action_avatar)
    RoundedImageView ivLeaderActionAvatar;

    @BindView(R.id.tv_leader_action_title)
    TextView tvLeaderActionTitle;

    @BindView(R.id.tv_leader_action_massage)
    TextView tvLeaderActionMassage;

    /**
     * Argument keys. PROMOTE and DELETE are public so that callers can pass them as the action.
     */
    private static final String USER = "USER";
    public static final String PROMOTE = "PROMOTE";
    public static final String DELETE = "DELETE";
    private static final String ACTION = "ACTION";
    private static final String POS = "POS";


    private String action;
    /**
     * Passed back unchanged to onYesClick so the parent can find the affected row.
     */
    private int pos;
    private ILeaderAction iLeaderAction;
    private User user;
    private Unbinder unbinder;

    public LeaderActionDialogFragment() {
    }

    public static LeaderActionDialogFragment getInstance(User user, String action, int pos) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(USER, user);
        bundle.putString(ACTION, action);
        bundle.putInt(POS, pos);
        LeaderActionDialogFragment leaderActionDialogFragment = new LeaderActionDialogFragment();
        leaderActionDialogFragment.setArguments(bundle);
        return leaderActionDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_leader_action, container, false);
        unbinder = ButterKnife.bind(this, view);

        try {
            // The dialog is meant to be shown as a child of a fragment that implements
            // ILeaderAction. If the cast fails, the dialog dismisses itself.
            iLeaderAction = (ILeaderAction) getParentFragment();
        } catch (ClassCastException e) {
            dismiss();
        }

        if (getArguments() == null) dismiss();
        else {
            user = getArguments().getParcelable(USER);
            action = getArguments().getString(ACTION);
            pos = getArguments().getInt(POS);
        }
        setUpView();
        return view;
    }

    private void setUpView() {
        // Only PROMOTE and DELETE change the views. Any other action leaves the layout's defaults.
        switch (action) {
            case PROMOTE:
                GlideLoader.GlideBuilder.init(getContext())
                        .into(ivLeaderActionAvatar)
                        .baseUrl()
                        .imgPath(user.getMAvatar())
                        .placeholder(R.drawable.ic_avatar_pirate)
                        .error(R.drawable.ic_avatar_pirate)
                        .build();

                // The promote string is a format into which the member's full name is inserted.
                tvLeaderActionTitle.setText(String.format(getString(R.string.promote), user.getMFullName()));
                tvLeaderActionMassage.setText(R.string.about_leader_promotion);
                break;
            case DELETE:
                ivLeaderActionAvatar.setImageResource(R.drawable.ic_your_team);
                tvLeaderActionTitle.setText(R.string.delete_member);
                tvLeaderActionMassage.setText(R.string.about_member_deletion);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_leader_action_yes_btn, R.id.tv_leader_action_no_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_leader_action_yes_btn:
                // Sends only the member's id, not the whole User, together with the action and the
                // position.
                iLeaderAction.onYesClick(user.getMId(), action, pos);
                dismiss();
                break;
            case R.id.tv_leader_action_no_btn:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the parent fragment, which carries out the confirmed action.
     */
    interface ILeaderAction {
        void onYesClick(int userId, String action, int pos);
    }

}
