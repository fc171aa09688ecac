/*
 * View callbacks for the team-leader screen, reporting name and invitation validation, team
 * updates, member removal and invites, reloads, and leader handover.
 */
package com.dalnolor.app.home.profile.myteam.leader;

import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.app.MvpView;

public interface IMyTeamLeaderFragment extends MvpView {

    void onTeamNameValidate(boolean isValid);

    void onTeamUpdate();

    void onDeleteMemberSuccess(int pos);

    void onInvitationValidate(boolean isEmail, boolean isPhone, boolean isPhoneNumberValid, int pos);

    void onInviteMemberSuccess();

    void onTeamReloadSuccess(Team team, boolean isYourTeam);

    void onLeaderPassedSuccess();

}
