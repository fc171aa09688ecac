/*
 * Callbacks the event detail presenter makes on its view: storing the fetched event, setting the
 * action status, toggling list progress and sharing a rendered bitmap.
 */
package com.dalnolor.app.home.events.event_detail;

import android.graphics.Bitmap;

import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.app.MvpView;

public interface IEventsDetailFragment extends MvpView {

    void setEventDetailsStatus(int state, Event event);
    void shareEvent(Bitmap bitmap);
    void showAdditionalSectionProgressBar();
    void hideAdditionalSectionProgressBar();
    void updateEventObject(Event event);

}
