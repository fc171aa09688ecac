/*
 * View contract for the profile screen, extending MvpView. Each setter pushes one piece of profile
 * data into the UI: name, avatar path, counts, notification flag, badges or teams. The remaining
 * two attach the switch listener and end the session.
 */
package com.dalnolor.app.home.profile;

import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IProfileFragment extends MvpView {

    void setUpUserName(String name);

    void setUpUserProfile(String path);

    void setUpStatistics(int completedEvents, int completedQ);

    void setUpNotificationStatus(boolean checked);

    void setUpBadgesList(List<User.Badge> mItems);

    void setSwNotificationListener();

    void finishApp();

    void setMyTeamList(List<Team> teams);
}
