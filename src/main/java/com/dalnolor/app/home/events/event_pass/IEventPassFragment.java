/*
 * View contract through which the presenter reports a successful team join.
 */
package com.dalnolor.app.home.events.event_pass;

import com.dalnolor.app.app.MvpView;

public interface IEventPassFragment extends MvpView {
    void joinTeamSuccess();
}
