/*
 * View contract for team setup, reporting a successful add and validation results for the team
 * name and invitations.
 */
package com.dalnolor.app.home.events.teams;

import com.dalnolor.app.app.MvpView;

public interface ITeamSetUpFragment extends MvpView {

    void addTeamSuccess();

    void onTeamNameValidate(boolean valid);

    void onInvitationValidate(boolean valid, int positionOfInvalidName, boolean emptyEmail, boolean similarEmail);
}
