/*
 * View contract for the events list: its presenter pushes deal and notification counts and each
 * page of events with its page number.
 */
package com.dalnolor.app.home.events.events_list;

import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IEventsFragment extends MvpView {

    void setDealCount(int count);

    void setNotificationCount(int count);

    void addNewEventsData(List<Event> mEvents, int mCurrentPage);

    void clearEventList();

    void gpsStateChanged();
}
