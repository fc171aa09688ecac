package com.dalnolor.app.helpers;

import android.content.Context;

import com.dalnolor.app.R;

/**
 * Texts of the age and gender choices; the index is the choice's place in its radio group.
 */
public class SettingsHelper {

    private static final int[] AGES = {R.string.age_0, R.string.age_1, R.string.age_2, R.string.age_3, R.string.age_4};
    private static final int[] GENDERS = {R.string.gender_0, R.string.gender_1, R.string.gender_2};

    public static String getUserAge(int index, Context context) {
        // index must be 0 to 4, or the array lookup throws.
        return context.getString(AGES[index]);
    }

    public static String getUserGender(int index, Context context) {
        // index must be 0 to 2, or the array lookup throws.
        return context.getString(GENDERS[index]);
    }
}
