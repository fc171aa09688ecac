/*
 * Shows a team as a two-column grid whose first row is the leader. addTeam puts the member whose
 * user id matches the leader id at index 0 and appends the list, then getItemViewType marks
 * position 0 as the leader and marks the final member as last when the count is even, so it does
 * not sit alone in a half row. onCreateViewHolder inflates the leader layout only for the leader
 * type. onBindViewHolder fills name and avatar from the member's user, or from the invited email
 * when there is none.
 */
package com.dalnolor.app.home.profile.myteam;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MyTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types, read by MyTeamFragment's span lookup and by MyTeamOverflowDecoration as well as
     * by this adapter.
     */
    static final int oneTeamMember = 0;
    static final int last = 1;
    static final int leader = 2;

    private List<Team.TeamMember> teamMembers = new ArrayList<>();
    private Context context;

    MyTeamAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The last type has no layout of its own: it reuses the ordinary member row and differs
        // only in span and offsets.
        if (viewType == leader)
            return new TeamLeaderHolder(inflater.inflate(R.layout.adapter_myteam_leader_row,
                    parent,
                    false));
        else
            return new MemberHolder(inflater.inflate(R.layout.adapter_myteam_one_row,
                    parent,
                    false));
    }

    void addTeam(List<Team.TeamMember> teamMembers, int leaderId) {
        if (this.teamMembers == null) {
            this.teamMembers = new ArrayList<>();
        }

        // move the team leader to the front of the list
        Team.TeamMember teamMember = null;
        int pos = 0;
        // Scans the whole list, so if several members match, the last one wins; with no match pos
        // stays 0 and the order is untouched.
        for (int i = 0; i < teamMembers.size(); i++) {
            if (teamMembers.get(i).getUser() != null && teamMembers.get(i).getUser().mId == leaderId) {
                teamMember = teamMembers.get(i);
                pos = i;
            }
        }
        // Reorders the caller's list in place. Example: a leader at index 2 of [A,B,L,C] gives
        // [L,A,B,C]; a leader already at index 0 needs no move.
        if (pos != 0) {
            teamMembers.remove(pos);
            teamMembers.add(0, teamMember);
        }
        // Appends rather than replaces, so a second call adds the members again after the existing
        // ones.
        this.teamMembers.addAll(teamMembers);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Team.TeamMember teamMember = teamMembers.get(position);
        User user = teamMember.getUser();
        if (holder instanceof MemberHolder) {
            MemberHolder memberHolder = ((MemberHolder) holder);
            if (user != null) {
                memberHolder.tvTeamMemberHead.setText(teamMember.getUser().getMFullName());
                GlideLoader.GlideBuilder.init(context)
                        .into(memberHolder.ivTeamMemberAvatar)
                        .baseUrl()
                        .imgPath(user.getMAvatar())
                        .error(R.drawable.ic_avatar_pirate)
                        .placeholder(R.drawable.ic_avatar_pirate)
                        .build();
            } else {
                memberHolder.ivTeamMemberAvatar.setImageResource(R.drawable.ic_avatar_pirate);
                if (teamMember.isAccepted()) {
                    memberHolder.tvTeamMemberHead.setText(teamMember.getInvitedEmail());
                } else {
                    memberHolder.tvTeamMemberHead.setText(String.format
                            ("@%s", teamMember.getInvitedEmail()
                                    .substring(0, teamMember.getInvitedEmail().indexOf("@"))));
                }
            }
        } else if (holder instanceof TeamLeaderHolder) {
            TeamLeaderHolder leaderHolder = ((TeamLeaderHolder) holder);
            // The leader row has a user when the leader was found by user id; with no match the
            // first member still gets this row and may have no user.
            if (user != null) {
                leaderHolder.tvTeamLeaderHead.setText(teamMember.getUser().getMFullName());
                GlideLoader.GlideBuilder.init(context).into(leaderHolder.ivTeamLeaderAvatar)
                        .baseUrl()
                        .imgPath(user.getMAvatar())
                        .error(R.drawable.ic_avatar_pirate)
                        .placeholder(R.drawable.ic_avatar_pirate).build();
            } else {
                leaderHolder.ivTeamLeaderAvatar.setImageResource(R.drawable.ic_avatar_pirate);
                // Unlike the member row, the leader row shows the invited email in full whether or
                // not the invitation was accepted.
                leaderHolder.tvTeamLeaderHead.setText(teamMember.getInvitedEmail());
            }
        }
    }

    @Override
    public int getItemCount() {
        return teamMembers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 takes precedence over the last check, so a one-member team shows only the
        // leader row. Example with 4 members: 0 is leader, 1 and 2 are ordinary, 3 is last; with 5
        // members the four after the leader fill two full pairs and none is last.
        if (position == 0)
            return leader;
        else if (position == teamMembers.size() - 1 && teamMembers.size() % 2 == 0) {
            return last;
        }
        return oneTeamMember;
    }

    class TeamLeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_teamleader_head)
        TextView tvTeamLeaderHead;
        @BindView(R.id.iv_teamleader_avatar)
        RoundedImageView ivTeamLeaderAvatar;
        @BindView(R.id.iv_teamleader_frame)
        ImageView ivTeamLeaderFrame;

        TeamLeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MemberHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_team_member_head)
        TextView tvTeamMemberHead;
        @BindView(R.id.iv_team_member_avatar)
        RoundedImageView ivTeamMemberAvatar;
        @BindView(R.id.iv_team_member_frame)
        ImageView ivTeamMemberFrame;

        MemberHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
