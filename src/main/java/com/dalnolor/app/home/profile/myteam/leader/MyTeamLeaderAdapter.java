/*
 * Shows a team's members as swipeable rows for a leader. addTeam replaces the list and puts the
 * leader first, and onBindViewHolder fills each row from its position and the member's state. Each
 * row's click handler reports promote or delete requests to the IMyTeamLeaderAdapter callback
 * given at construction. Row index 0 is always drawn as the leader row, so addTeam's reordering is
 * what makes that row match the real leader. The member list is shared by the adapter and every
 * holder through the inner class.
 */
package com.dalnolor.app.home.profile.myteam.leader;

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

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MyTeamLeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Remembers each row's open or closed swipe state by the key given in bind, so a recycled row
     * shows the state of the member now bound to it, not the previous one.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private Context context;
    /**
     * Index 0 is rendered as the leader row, and MemberViewHolder reads this list directly through
     * the enclosing instance.
     */
    private List<Team.TeamMember> teamMembers = new ArrayList<>();
    private IMyTeamLeaderAdapter iMyTeamLeaderAdapter;

    MyTeamLeaderAdapter(Context context, IMyTeamLeaderAdapter iMyTeamLeaderAdapter) {
        this.context = context;
        this.iMyTeamLeaderAdapter = iMyTeamLeaderAdapter;
    }


    /**
     * Add team members in adapter, moving the team leader to the first position
     *
     * @param teamMembers
     */
    void addTeam(List<Team.TeamMember> teamMembers, int teamLeaderId) {
        this.teamMembers.clear();
        if (this.teamMembers == null)
            this.teamMembers = new ArrayList<>();
        Team.TeamMember teamMember = null;
        int leaderIndex = 0;
        // The scan does not stop at a match, so if several members carry the leader id the last
        // one wins, and members without a user are skipped. Example: user ids [7, 3, 9] with
        // leader 9 give leaderIndex 2, and the list becomes [9, 7, 3].
        for (int i = 0; i < teamMembers.size(); i++) {
            if (teamMembers.get(i).getUser() != null && teamMembers.get(i).getUser().mId == teamLeaderId) {
                teamMember = teamMembers.get(i);
                leaderIndex = i;
            }
        }
        // leaderIndex 0 means the leader is already first or no member matched, and either way the
        // order is kept. The move edits the caller's list in place before it is copied into this
        // adapter's list.
        if (leaderIndex != 0) {
            teamMembers.remove(leaderIndex);
            teamMembers.add(0, teamMember);
        }
        this.teamMembers.addAll(teamMembers);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(
                (LayoutInflater.from(parent.getContext())).
                        inflate(R.layout.adapter_myteam_leader_member_row,
                                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
        Team.TeamMember teamMember = teamMembers.get(position);

        // Keyed by member id, so the swipe state follows the member rather than the recycled
        // holder.
        viewBinderHelper.bind(memberViewHolder.srlMyteamRow, String.valueOf(teamMember.getMemberId()));

        // Pending invitees may have no user, so the avatar path and name below fall back when user
        // is null.
        User user = teamMember.getUser();
        String avatar = "";
        if (user != null)
            avatar = user.getMAvatar();

        GlideLoader.GlideBuilder.init(context)
                .into(memberViewHolder.ivMyteamRowAvatar)
                .baseUrl()
                .imgPath(avatar)
                .placeholder(R.drawable.ic_avatar_pirate)
                .error(R.drawable.ic_avatar_pirate)
                .build();

        // Position 0 is always shown as leader; with no member matching the leader id it may be an
        // invitee without a user, shown by the invited e-mail.
        memberViewHolder.ivMyteamRowDelete.setVisibility(View.VISIBLE);
        if (position == 0) {
            memberViewHolder.ivMyteamRowDelete.setVisibility(View.GONE);
            memberViewHolder.ivMyteamRowPromote.setVisibility(View.GONE);
            memberViewHolder.tvMyteamRowPosition.setText(R.string.team_leader);
            memberViewHolder.tvMyteamRowName.setText(String.format(context.getString(R.string.team_leader_name), user != null ? user.getMFullName() : teamMember.getInvitedEmail()));
        } else if (!teamMember.isAccepted()) {
            memberViewHolder.ivMyteamRowPromote.setVisibility(View.GONE);
            memberViewHolder.tvMyteamRowName.setText(teamMember.getInvitedEmail());
            memberViewHolder.tvMyteamRowPosition.setText(R.string.invitation_pending);
        } else {
            // Every branch sets the promote visibility and position text because views are
            // recycled; the delete icon is reset to visible before the branches and hidden only
            // at position 0.
            if (user != null) {
                memberViewHolder.ivMyteamRowPromote.setVisibility(View.VISIBLE);
                memberViewHolder.tvMyteamRowPosition.setText(R.string.team_member);
                memberViewHolder.tvMyteamRowName.setText(user.getMFullName());

            } else {
                memberViewHolder.tvMyteamRowName.setText(teamMember.getInvitedEmail());
                memberViewHolder.ivMyteamRowPromote.setVisibility(View.GONE);
                memberViewHolder.tvMyteamRowPosition.setText(R.string.team_member);
            }
        }
    }

    @Override
    public int getItemCount() {
        return teamMembers.size();
    }

    /**
     * The index is a row position, such as the one passed to onDeleteMember. remove(Object) then
     * drops the first entry equal to the one at that index.
     */
    void removeMember(int adapterPosition) {
        notifyDataSetChanged();
        teamMembers.remove(teamMembers.get(adapterPosition));
    }

    /**
     * Receives the member id and row position for a delete, and the member's User for a promote.
     */
    interface IMyTeamLeaderAdapter {
        void onDeleteMember(int memberId, int position);

        void onPromoteMember(User user);
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_myteam_row_avatar)
        RoundedImageView ivMyteamRowAvatar;
        @BindView(R.id.tv_myteam_row_name)
        TextView tvMyteamRowName;
        @BindView(R.id.tv_myteam_row_position)
        TextView tvMyteamRowPosition;
        @BindView(R.id.iv_myteam_row_promote)
        ImageView ivMyteamRowPromote;
        @BindView(R.id.iv_myteam_row_delete)
        ImageView ivMyteamRowDelete;
        @BindView(R.id.srl_myteam_leader_row)
        SwipeRevealLayout srlMyteamRow;

        MemberViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.iv_myteam_row_promote, R.id.iv_myteam_row_delete, R.id.cl_row_root})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_myteam_row_promote:
                    // A row that is being removed or is not yet laid out reports NO_POSITION (-1),
                    // which is not a valid list index, so the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    // The promote icon is visible only past index 0 on accepted rows that have a
                    // user, so a click here passes the user shown in that row.
                    iMyTeamLeaderAdapter.onPromoteMember(teamMembers.get(getAdapterPosition()).getUser());
                    break;
                case R.id.iv_myteam_row_delete:
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    // Sends the member id together with the current row position, which is the
                    // index into teamMembers.
                    iMyTeamLeaderAdapter.onDeleteMember(teamMembers.get(getAdapterPosition()).getMemberId(), getAdapterPosition());
                    break;
                case R.id.cl_row_root:
                    // Tapping anywhere on the row opens or closes the swipe layout with animation,
                    // depending on its current state.
                    if (srlMyteamRow.isClosed())
                        srlMyteamRow.open(true);
                    else
                        srlMyteamRow.close(true);
                    break;
            }
        }
    }
}
