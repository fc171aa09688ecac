package com.dalnolor.app.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.dalnolor.app.R;
import com.dalnolor.app.SplashActivity;
import com.dalnolor.app.home.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timber.log.Timber;

/**
 * Service that handles the push notifications from Firebase
 */
public class FirebasePushService extends FirebaseMessagingService {

    private static final String TAG = "FirebasePushService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("From: %s", remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // -1 means the key is missing or not an integer. Integer.parseInt throws
            // NumberFormatException on null as well.
            int typeId = -1;
            int subjectId = -1;
            //Get the values stored in the notification message
            try {
                typeId = Integer.parseInt(remoteMessage.getData().get("type_id"));
            } catch (NumberFormatException e) {
                // Not a valid integer
                e.printStackTrace();
            }
            try {
                subjectId = Integer.parseInt(remoteMessage.getData().get("subject_id"));
            } catch (NumberFormatException e) {
                // Not a valid integer
                e.printStackTrace();
            }

            // The flag is set for every data message, even one without a notification part.
            getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE).edit().putBoolean("new", true).apply();
            // A notification is shown only when the message has both data and a notification part.
            if (remoteMessage.getNotification() != null) {
                sendNotification(remoteMessage.getNotification().getBody(),
                        remoteMessage.getNotification().getTitle(), typeId, subjectId);
            }
        }

    }

    //----------------------------------------------------------------------------------------------------------------
    // Private utils method
    //----------------------------------------------------------------------------------------------------------------

    /**
     * Create and show a simple notification containing title and message body of remote message.
     *
     * @param body    String message body of the notification.
     * @param title   String notification title.
     * @param typeId  int that identifies the type of notification
     * @param subjectId int that identifies the subject of the notification
     */
    private void sendNotification(String body, String title, int typeId, int subjectId) {

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the parent activities declared for SplashActivity in the manifest, so Back from the
        // opened screen follows that chain.
        stackBuilder.addParentStack(SplashActivity.class);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("type_id", typeId);
        intent.putExtra("subject_id", subjectId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. Each new notification
        // replaces its extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new
                NotificationCompat.Builder(this, "channel_api")
                .setSmallIcon(R.drawable.ic_team)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The fixed id 4 means each notification replaces the previous one, so only the latest
            // stays visible.
            notificationManager.notify(4, notificationBuilder.build());
        }
    }
}
