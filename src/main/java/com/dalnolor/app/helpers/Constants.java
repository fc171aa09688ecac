/*
 * Holds shared constants: notification ids and type keys, intent extra keys, navigation target
 * codes, social links, about-us labels, time spans in milliseconds, and leaderboard and
 * question-type keys, plus one mapping from a target code to a notification type.
 */
package com.dalnolor.app.helpers;

public class Constants {
    // NOTIFICATIONS
    public static final int NOTIFICATION_ID = 1;
    public static final int NOTIFICATION_LOCATION_ID = 2;
    public static final int NOTIFICATION_DEAL_ID = 3;
    public static final int NOTIFICATION_PUSH_ID = 4;
    public static final String NOTIFICATION_DEAL = "NOTIFICATION_DEAL";
    public static final String NOTIFICATION_TEAM = "NOTIFICATION_TEAM";
    public static final String NOTIFICATION_QUEST_CLUE = "NOTIFICATION_QUEST_CLUE";

    public static final String INTENT_PATH = "path";
    public static final String INTENT_PATH_URI = "path_uri";
    public static final String INTENT_RECT = "rectangle_crop";
    public static final String INTENT_PATH_RES = "result-path";

    /**
     * Target codes 1 to 7; only TO_DEALS and TO_QUEST get their own type in targetToType, and
     * every other code falls through to the team type.
     */
    public static final int TO_BLUDOT = 1;
    public static final int TO_DEALS = 2;
    public static final int TO_PROFILE = 3;
    public static final int TO_TEAM = 4;
    public static final int TO_EVENT = 5;
    public static final int TO_QUEST = 6;
    public static final int TO_NEWS = 7;

    public static final String FACEBOOK_URL = "https://www.facebook.com/1000000000000000";
    public static final String FACEBOOK_UID = "1000000000000000";

    public static final String TWITTER_URL = "https://twitter.com/example_account";
    public static final String TWITTER_UID = "example_account";

    public static final String INSTAGRAM_URL = "https://www.instagram.com/example_account";
    public static final String INSTAGRAM_UID = "https://www.instagram.com//_u/example_account";

    public static final String GOOGLE_PLUS_URL = "https://plus.google.com/100000000000000000000";
    public static final String GOOGLE_PLUS_UID = "https://plus.google.com/100000000000000000000";

    public static final String ABOUT_US_SYNOPSIS = "Synopsys";
    public static final String ABOUT_US_PRIVACY = "Privacy policy";
    public static final String ABOUT_US_TERMS = "Terms and conditions";

    /**
     * Two days in milliseconds: 2 × 86,400,000 = 172,800,000.
     */
    public static final long MS_in_2DAYS = 172800000L;

    public static final String LEADERBOARD_EVENTS = "EVENTS";
    public static final String LEADERBOARD_QUESTS = "QUESTS";
    public static final String LEADERBOARD_PAST = "past";
    public static final String LEADERBOARD_PRESENT = "present";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long MS_IN_DAY = 86400000L;

    /**
     * Keys used in notification data; their values are the subject id and the type id.
     */
    public static final String NOTIFICATION_DATA_TARGET_KEY = "subject_id";
    public static final String NOTIFICATION_DATA_DESTINATION_KEY = "type_id";

    public static final String QUESTION_PICTURES = "question-pictures";
    public static final String QUESTION_PICTURES_INPUT = "question-pictures-input";
    public static final String QUESTION_PICTURE_VARIANTS = "question-picture-variants";
    public static final String QUESTION_INPUT = "question-input";
    public static final String QUESTION_VARIANTS = "question-variants";
    public static final String CROSSWORD = "crossword";

    /**
     * Maps a target code to a notification type string: TO_DEALS (2) gives NOTIFICATION_DEAL and
     * TO_QUEST (6) gives NOTIFICATION_QUEST_CLUE; any other value, such as TO_PROFILE (3) or an
     * unknown 0, gives NOTIFICATION_TEAM.
     */
    public static String targetToType(int target) {
        // The empty starting value is never returned, because the default branch always assigns
        // one.
        String type = "";
        switch (target) {
            case TO_DEALS:
                type = Constants.NOTIFICATION_DEAL;
                break;
            case TO_QUEST:
                type = Constants.NOTIFICATION_QUEST_CLUE;
                break;
            default:
                type = Constants.NOTIFICATION_TEAM;
                break;
        }
        return type;
    }
}
