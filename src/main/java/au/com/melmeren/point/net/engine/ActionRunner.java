/*
 * Runs one rule's action on its own thread. run() checks the rule's runtime type and then
 * vibrates, opens a URL in a new task, posts a notification or plays the default notification
 * sound. The notification icon and tap target come from the ServiceManager singleton. The class is
 * also the MediaPlayer completion listener, so the player it creates releases itself once playback
 * ends. Each instance handles the single rule given to its constructor.
 */
package au.com.melmeren.point.net.engine;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.URLUtil;

import au.com.melmeren.application.model.action.MessageAction;
import au.com.melmeren.application.model.action.SoundAction;
import au.com.melmeren.application.model.action.URLAction;
import au.com.melmeren.application.model.action.VibrationAction;
import au.com.melmeren.rules.base.Rule;

import java.util.Random;

/**
 * The class that performs the actions for a given rule.
 */
final class ActionRunner extends Thread implements MediaPlayer.OnCompletionListener {

    private final static String logTag = "a";
    private final Context context;
    private final TrackingState sink;
    /**
     * The rule to act on; run() does nothing when it is null.
     */
    private final Rule action;

    public ActionRunner(Context context,
                        Rule action,
                        TrackingState sink) {

        this.context = context;
        this.action = action;
        this.sink = sink;
    }

    /**
     * An invalid URL is retried once with URLUtil.guessUrl. If the guess is still invalid nothing
     * is opened.
     */
    private void openUrl(String url) {
        if (URLUtil.isValidUrl(url)) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(url));
            // The application context is not an activity, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start the viewer from it.
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(webIntent);
        } else {
            String guessedUrl = URLUtil.guessUrl(url);
            if (URLUtil.isValidUrl(guessedUrl)) {
                openUrl(guessedUrl);
            }
        }

    }

    private void showNotification(String title, String body,
                                  String subTitle, int icon) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        if (title == null)
            title = new String(" ");

        if (body == null)
            body = new String(" ");

        // -1 means no icon was configured, so the platform overlay drawable is used instead,
        // because a notification needs a small icon to be posted.
        if (icon == -1) {
            icon = android.R.drawable.ic_notification_overlay;
        }

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setSmallIcon(icon);
        mBuilder.setAutoCancel(true);

        // Tapping opens the configured activity only when ServiceManager supplies one; otherwise
        // the notification has no tap action.
        if (ServiceManager.getInstance(context).getNotificationActivity() != null) {
            Intent openActivity = new Intent(context, ServiceManager.getInstance(context).getNotificationActivity());
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent for this activity, which is updated rather than duplicated.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, openActivity, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        }

        Random random = new Random();
        int randomOffset = random.nextInt(1000);

        // The millisecond clock is truncated to int and offset by 0 to 999, so notifications
        // posted close together usually get different ids and do not replace each other. Two posts
        // in the same millisecond collide only if both random draws match.
        int notificationId = (int) System.currentTimeMillis() + randomOffset;
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

    void vibrate() {
        try {
            // If there is no vibrator service, nothing happens. Any exception is logged under the
            // service tag so the thread does not end on it.
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(1000);
            }
        } catch (Exception e) {
            android.util.Log.e(BlueDotPointService.TAG, "Error while performing vibration action: "
                    + e.getMessage());
        }
    }


    void dispatchNotification(MessageAction notifyAction) {

        String title = notifyAction.getTitle();
        String body = notifyAction.getBody();
        String subTitle = notifyAction.getSubtitle();
        // The icon is a resource id from ServiceManager; showNotification treats -1 as no icon.
        int iconId = ServiceManager.getInstance(context).getNotificationResourceID();

        showNotification(title, body, subTitle, iconId);
    }

    void playSound() {
        // Uses the device's default notification sound on the notification stream. prepare() loads
        // synchronously, and it does so on this runner thread.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(context, notification);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            // Registered before start so that onCompletion can release the player when the sound
            // ends.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {

        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }

    @Override
    public void run() {

        if (action == null) {
            return;
        }

        // Only the first matching branch runs. A rule of any other type ends the thread with
        // nothing done.
        if (action instanceof VibrationAction) {
            vibrate();
        } else if (action instanceof URLAction) {

            URLAction urlAction = (URLAction) action;

            // A null or empty URL is skipped before openUrl, which would otherwise try to guess a
            // URL from it.
            if (!TextUtils.isEmpty(urlAction.getUrl())) {
                openUrl(urlAction.getUrl());
            }

        } else if (action instanceof MessageAction) {
            dispatchNotification((MessageAction) action);
        } else if (action instanceof SoundAction) {
            playSound();
        }
    }

}
