/*
 * Static helpers shared across the app: dp and pixel conversions, keyboard and network checks,
 * text formatting for timers, list positions, HTML and event date ranges, and typed wrappers
 * around SecurePrefManager for storing and reading preferences. Every preference getter and setter
 * ignores a null key, and each getter falls back to a fixed default: "." for strings, 0 for ints
 * and false for booleans. iniCountDownTimer ties the date helpers together. It builds a
 * CountDownTimer whose ticks compute the remaining time with daysBetween and a Joda Period, then
 * render it through fromHtml into a TextView.
 */
package com.dalnolor.app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dalnolor.app.R;
import com.prashantsolanki.secureprefmanager.SecurePrefManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Utils {
    /**
     * Maps a currency code to its display symbol, so "USD" gives "$"; a code not in the map gives
     * null from get.
     */
    public static final Map<String, String> CURRENCIES = new HashMap<String, String>(){{
        put("EU","€");
        put("USD","$");
    }};

    /**
     * Scales by the display density of the given context, so 10 dp at density 2.0 gives 20.0 px.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Acts only when some view has focus, because the focused view's window token is needed to
     * close the keyboard; otherwise nothing happens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network is connected or
     * connecting; no active network gives false.
     */
    public static Boolean isNetworkAvailable(Context mContext) {
        final ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connManager != null) {
            networkInfo = connManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Wraps content in a CDATA section, with a space and newline before it and a newline and space
     * before the closing marker.
     */
    public static String addCDataTags(String content) {
        return  " <![CDATA[" + " \n "
                + content + "\n"
                + " ]]>";
    }

    /**
     * Turns milliseconds into an mm:ss string with partial seconds dropped; minutes are not capped
     * at 59, so 3,726,000 ms is 3726 s, which splits into 62 minutes and 6 seconds and is shown as
     * "62:06".
     */
    public static String formatTimer(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        seconds = seconds - minutes * 60L;

        String s;
        // Each branch zero-pads only the part below 10; 66,000 ms gives minutes 1 and seconds 6,
        // so this first branch yields "01:06".
        if (seconds < 10 && minutes < 10) {
            //00:06
            s = "0" + minutes + ":0" + seconds ;
        } else if (seconds < 10) {
            //10:06
            s = minutes + ":0" + seconds ;
        } else if (minutes < 10) {
            //03:06
            s = "0" + minutes + ":" + seconds ;
        } else {
            //10:16
            s = minutes + ":" + seconds ;
        }

        return s;
    }

    /**
     * A null key or a null value skips the write silently, leaving any earlier value in place.
     */
    public static void storeInPreferences(String key, String value, Context context) {
        if (key != null && value !=null) {
            SecurePrefManager.with(context)
                    .set(key)
                    .value(value)
                    .go();
        }
    }

    /**
     * Int overload; only a null key is skipped, since an int cannot be null.
     */
    public static void storeInPreferences(String key, int value, Context context) {
        if (key != null) {
            SecurePrefManager.with(context)
                    .set(key)
                    .value(value)
                    .go();
        }
    }


    /**
     * Returns "." both for a null key and when nothing is stored under the key, so "." is the
     * marker for an absent string.
     */
    public static String getFromPreferences(String key, Context context) {
            if (key != null) {
                return SecurePrefManager.with(context)
                        .get(key)
                        .defaultValue(".")
                        .go();

            }

        return ".";
    }

    /**
     * Returns 0 for a null key or a missing entry, so a stored 0 and no entry cannot be told
     * apart.
     */
    public static int getFromPreferencesInt(String key, Context context) {
        if (key != null) {
            return SecurePrefManager.with(context)
                    .get(key)
                    .defaultValue(0)
                    .go();

        }

        return 0;
    }

    public static void storeInPreferencesBoolean(String key, boolean value, Context context) {
        if (key != null ) {
            SecurePrefManager.with(context)
                    .set(key)
                    .value(value)
                    .go();
        }
    }

    /**
     * Returns false for a null key or a missing entry, so a stored false and no entry look the
     * same.
     */
    public static boolean getFromPreferencesBoolean(String key, Context context) {
        if (key != null) {
            return SecurePrefManager.with(context)
                    .get(key)
                    .defaultValue(false)
                    .go();

        }

        return false;
    }

    /**
     * Uses the system display rather than an app context and divides by densityDpi / 160, so 30 px
     * at 480 dpi becomes 10 dp.
     */
    public static float pxToDp(float px) {
        return px / ((float)Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 2.625 is 13.125, which becomes 13.
     */
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Clears two stores in turn: first the plain SharedPreferences file named by the
     * preference_file string resource, then every SecurePrefManager entry; apply writes the first
     * one asynchronously.
     */
    public static void clearPreferences(Context context) {
        final String PREFS_NAME = context.getString(R.string.preference_file);
        final SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        settings.edit().clear().apply();

        SecurePrefManager.with(context)
                .clear()
                .confirm();
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html){
        // The flags overload exists from Android N; FROM_HTML_MODE_LEGACY keeps the parsing of the
        // one-argument call used on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Takes Unix times in seconds and formats them in the default time zone, showing only the
     * start's day and the end's full date. A start on day 3 and an end on day 5 of month 7 gives
     * "03 - 05.07." plus the year, so a range across months still shows only the start's day.
     */
    public static String setEventDuration(long dateStartSeconds, long dateEndSeconds) {
        DateTimeFormatter formatterFirstDay = DateTimeFormat.forPattern("dd");
        DateTimeFormatter formatterAllDate = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTime dateTimeStart = new DateTime(dateStartSeconds * 1000L);
        DateTime dateTimeEnd = new DateTime(dateEndSeconds * 1000L);
        return String.format("%1$s - %2$s", dateTimeStart.toString(formatterFirstDay), dateTimeEnd.toString(formatterAllDate));
    }

    /**
     * Pads a single digit, so 7 becomes "07." while 12 becomes "12.".
     */
    public static String getPositionString(int position) {
        if (position < 10) {
            return "0" + String.valueOf(position) + ".";
        } else {
            return String.valueOf(position) + ".";
        }
    }

    /**
     * The absolute difference makes the order of the arguments irrelevant, and partial days are
     * cut off, so 36 hours gives 1.
     */
    public static long daysBetween(long dateStartMillis, long dateEndMillis) {
        return TimeUnit.MILLISECONDS.toDays(Math.abs(dateEndMillis - dateStartMillis));
    }

    /**
     * Takes start and end as Unix seconds. Returns the running timer, or null when the end has
     * already passed, in which case the view shows the ended text at once. Cancelling the returned
     * timer is left to the caller.
     */
    public static @Nullable CountDownTimer iniCountDownTimer(final long start, final long end, final TextView textView, final Context context) {
        CountDownTimer countDownTimerQuest = null;

        // Both offsets are milliseconds from the current wall clock, so a start 100 s ahead gives
        // timeToStart 100000.
        Long nowLong = new Date().getTime();
        long timeToStart = (start * 1000) - nowLong;
        long timeToEnd = (end * 1000) - nowLong;

        // Before the start, this counts down to the start and then, in the same timer, to the end.
        if (timeToStart > 0) {
            // The timer runs until the end, not the start. Each tick reads the clock again and
            // switches both its target and its message from start to end once the start has
            // passed.
            countDownTimerQuest = new CountDownTimer(timeToEnd, 1000) {

                public void onTick(long millisUntilFinished) {
                    Long now = new Date().getTime();
                    boolean beforeStart = now < start * 1000L;
                    long target = beforeStart ? start * 1000L : end * 1000L;
                    // Period supplies the hours and minutes within the remaining day, and
                    // daysBetween supplies the whole days; the resource string is formatted with
                    // days, hours and minutes in that order.
                    Period period = new Period(now, target);
                    String timeLeftString = context.getResources().getString(beforeStart ? R.string.events_time_left : R.string.events_ends_in);
                    String timeLeftTwo = String.format(timeLeftString, daysBetween(now, target), period.getHours(), period.getMinutes());
                    textView.setText(Utils.fromHtml(timeLeftTwo));
                }

                public void onFinish() {
                    String timeLeftString = context.getResources().getString(R.string.events_time_ended);
                    textView.setText(Utils.fromHtml(timeLeftString));
                    cancel();
                }
            }.start();
        } else if (timeToEnd > 0) {

            // Used when the start has already passed: the timer counts only to the end and shows
            // the ends-in message.
            countDownTimerQuest = new CountDownTimer(timeToEnd, 1000) {

                public void onTick(long millisUntilFinished) {
                    Long now = new Date().getTime();
                    Period period = new Period(now, end * 1000);
                    String timeLeftString = context.getResources().getString(R.string.events_ends_in);
                    String timeLeftTwo = String.format(timeLeftString, daysBetween(now, end * 1000L), period.getHours(), period.getMinutes());
                    textView.setText(Utils.fromHtml(timeLeftTwo));
                }

                public void onFinish() {
                    String timeLeftString = context.getResources().getString(R.string.events_time_ended);
                    textView.setText(Utils.fromHtml(timeLeftString));
                    cancel();
                }
            }.start();
        } else {
            textView.setText(Utils.fromHtml(context.getString(R.string.events_time_ended)));
        }

        return countDownTimerQuest;
    }
}
