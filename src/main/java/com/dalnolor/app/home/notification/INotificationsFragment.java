/*
 * View contract through which the presenter hands a list of notification records to the screen for
 * display.
 */
package com.dalnolor.app.home.notification;

import com.dalnolor.app.api.models.db.NotificationDb;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface INotificationsFragment extends MvpView {

    void addNotification(List<NotificationDb> notificationDbs);
}
