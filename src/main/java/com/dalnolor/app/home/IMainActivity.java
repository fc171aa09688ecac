/*
 * View contract for the main screen, on top of MvpView: show a loaded team, the user's events and
 * an event's details, and log out.
 */
package com.dalnolor.app.home;

import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.event.MyEvent;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IMainActivity extends MvpView {
    void goToTeamFragment(Team team);

    void logout(boolean shouldInvoke);

    void myEvents(List<MyEvent> myEventList);

    void addEventDetails(Event event, int typeOfAction);
}
