/*
 * Marker view contract for the organisation list screen; it adds nothing to MvpView.
 */
package com.dalnolor.app.home.quests.diamonds.organization_pickup;

import com.dalnolor.app.app.MvpView;

public interface IOrganisationFragment extends MvpView {

}
