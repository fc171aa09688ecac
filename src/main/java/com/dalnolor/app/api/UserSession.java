/*
 * Keeps the login token, the kind of login and the current user in shared preferences through
 * Utils helpers, and on logout wipes them together with the local database tables. init must run
 * with the Application before get returns anything but null, and the instance keeps only the
 * application context. Each login method writes the token first and then the LoginType ordinal,
 * which getLoginType and isUserLoggedIn read back.
 */
package com.dalnolor.app.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import com.dalnolor.app.api.models.Deal;
import com.dalnolor.app.api.models.User;
import com.dalnolor.app.api.models.db.BlueDotZoneData;
import com.dalnolor.app.api.models.db.GameDb;
import com.dalnolor.app.api.models.db.NotificationDb;
import com.dalnolor.app.api.models.quests.NewQuest;
import com.dalnolor.app.helpers.FttToast;
import com.dalnolor.app.helpers.Utils;
import com.google.gson.Gson;

import lombok.NonNull;

/**
 * Stores user token and user information.
 *
 */
public class UserSession {

    private static UserSession INSTANCE;

    private static final String PREF_NAME = UserSession.class.getCanonicalName();
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_USER = "user";

    private final Context applicationContext;

    private UserSession(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static UserSession get() {
        return INSTANCE;
    }

    public static void init(Application app) {
        INSTANCE = new UserSession(app.getApplicationContext());
    }

    public void login(String token) {
        setToken(token);
        // The ordinal is what gets stored, so the enum order is part of the saved data: NORMAL is
        // 1, FACEBOOK 2 and GOOGLE_PLUS 3.
        Utils.storeInPreferences(KEY_LOGIN_TYPE, LoginType.NORMAL.ordinal(), applicationContext);
    }

    public void loginByFacebook(String token) {
        setToken(token);
        Utils.storeInPreferences(KEY_LOGIN_TYPE, LoginType.FACEBOOK.ordinal(), applicationContext);
    }

    public void loginByGoogle(String token) {
        setToken(token);
        Utils.storeInPreferences(KEY_LOGIN_TYPE, LoginType.GOOGLE_PLUS.ordinal(), applicationContext);
    }

    public void saveSessionUser(User user) {
        // The user is saved as a Gson JSON string; getSessionUser parses it back, and Gson yields
        // null when the stored string is null.
        Utils.storeInPreferences(KEY_USER, new Gson().toJson(user), applicationContext);
    }

    public User getSessionUser() {
        return new Gson().fromJson(Utils.getFromPreferences(KEY_USER, applicationContext), User.class);
    }

    public void logout() {
        // Preferences are cleared first, so the token and login type are gone even if a table
        // delete throws an SQLiteException, which is only printed and not passed on.
        Utils.clearPreferences(applicationContext);
        try {
            BlueDotZoneData.deleteAll(BlueDotZoneData.class);
            Deal.deleteAll(Deal.class);
            NotificationDb.deleteAll(NotificationDb.class);
            NewQuest.deleteAll(NewQuest.class);
            GameDb.deleteAll(GameDb.class);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public void showAnotherDeviceInfo() {
        FttToast.makeText(applicationContext,
                "User logged in on another device! Log out!",
                Toast.LENGTH_SHORT)
                .show();
    }

    public LoginType getLoginType() {
        int savedType = Utils.getFromPreferencesInt(KEY_LOGIN_TYPE, applicationContext);
        // The stored int indexes values() directly, so for example 2 maps back to FACEBOOK, and
        // any value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return LoginType.values()[savedType];
    }

    public boolean isUserLoggedIn() {
        // True for every stored kind other than NOT_LOGGED_IN, which is ordinal 0.
        return getLoginType() != LoginType.NOT_LOGGED_IN;
    }

    public String getToken() {
        return Utils.getFromPreferences(KEY_TOKEN, applicationContext);
    }

    @SuppressLint("ApplySharedPref")
    public void setToken(@NonNull String token) {
        // Explicit check beside the annotation, so a null token fails with a NullPointerException
        // named token before anything is written.
        if (token == null) {
            throw new NullPointerException("token");
        }
        Utils.storeInPreferences(KEY_TOKEN, token, applicationContext);
    }

    public enum LoginType {
        NOT_LOGGED_IN,
        NORMAL,
        FACEBOOK,
        GOOGLE_PLUS
    }
}
