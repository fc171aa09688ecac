/*
 * Gson envelope for unread notifications, read as getData().getNotificationDbs() through Lombok.
 */
package com.dalnolor.app.api.models.responses;

import com.dalnolor.app.api.models.db.NotificationDb;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * The unread notifications: {"data": {"notifications": [...]}}.
 */
@Data
public class NotificationResponse {
    @Expose
    @SerializedName("data")
    private NotificationData data;

    @Data
    public static class NotificationData {
        /**
         * Parsed straight into NotificationDb objects, the same type that is imported from the db
         * package.
         */
        @Expose
        @SerializedName("notifications")
        private List<NotificationDb> notificationDbs;
    }
}
