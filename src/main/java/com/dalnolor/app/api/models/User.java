/*
 * Maps the user profile JSON through Gson and carries it between Android components as a
 * Parcelable. User(Parcel) reads the fields in exactly the order and types that writeToParcel
 * writes them. The nested badge list goes out with writeTypedList and comes back through
 * Badge.CREATOR. Any field added to one side must be added at the same place on the other, or
 * every later read is shifted.
 */
package com.dalnolor.app.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class User implements Parcelable {

    /**
     * Public, and set directly by User(int); Gson fills it from "id".
     */
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("firstname")
    private String mFirstname;

    @Expose
    @SerializedName("lastname")
    private String mLastname;

    @Expose
    @SerializedName("full_name")
    private String mFullName;

    @Expose
    @SerializedName("email")
    private String mEmail;

    @Expose
    @SerializedName("avatar")
    private String mAvatar;

    @Expose
    @SerializedName("age")
    private int mAge;

    @Expose
    @SerializedName("sex")
    private int mSex;

    @Expose
    @SerializedName("post_code")
    private String mPostCode;

    @Expose
    @SerializedName("notification_status")
    private int mNotificationStatus;

    @Expose
    @SerializedName("terms_accepted")
    private int termsAccepted;

    @Expose
    @SerializedName("events_completed")
    private int mEventsCompleted;

    @Expose
    @SerializedName("quests_completed")
    private int mQuestsCompleted;

    /**
     * Gson leaves it null when the key is absent. A null list written by writeTypedList comes back
     * as null from createTypedArrayList, so readers must still check for null after a round trip.
     */
    @Expose
    @SerializedName("badges")
    public List<Badge> mBadges;

    /**
     * Builds a user that carries only its id; every other field keeps its Java default, null for
     * the strings and list and 0 for the ints.
     */
    public User(int id) {
        this.mId = id;
    }

    /**
     * Must mirror writeToParcel step for step: nine ints and strings in a fixed order, then the
     * badge list, so that a Parcel written by one is read back whole by the other.
     */
    protected User(Parcel in) {
        mId = in.readInt();
        mFirstname = in.readString();
        mLastname = in.readString();
        mFullName = in.readString();
        mEmail = in.readString();
        mAvatar = in.readString();
        mAge = in.readInt();
        mSex = in.readInt();
        mPostCode = in.readString();
        mNotificationStatus = in.readInt();
        termsAccepted = in.readInt();
        mEventsCompleted = in.readInt();
        mQuestsCompleted = in.readInt();
        // Badge.CREATOR rebuilds each badge, so Badge must keep its own read and write order in
        // step.
        mBadges = in.createTypedArrayList(Badge.CREATOR);
    }

    /**
     * The order written here is the contract that User(Parcel) reads back; flags are not passed on
     * to the badges.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mFirstname);
        dest.writeString(mLastname);
        dest.writeString(mFullName);
        dest.writeString(mEmail);
        dest.writeString(mAvatar);
        dest.writeInt(mAge);
        dest.writeInt(mSex);
        dest.writeString(mPostCode);
        dest.writeInt(mNotificationStatus);
        dest.writeInt(termsAccepted);
        dest.writeInt(mEventsCompleted);
        dest.writeInt(mQuestsCompleted);
        dest.writeTypedList(mBadges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the platform to rebuild users from Parcels, as in Intent extras and Bundles;
     * newArray gives typed arrays of the requested size.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Parcelable on its own so that the user's badge list can be written with writeTypedList and
     * read with createTypedArrayList.
     */
    @Data
    @NoArgsConstructor
    public static class Badge implements Parcelable {

        @Expose
        @SerializedName("id")
        public int mId;

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("description")
        public String mDescription;

        @Expose
        @SerializedName("badge_img")
        public String mImagePath;

        /**
         * Seconds since the epoch.
         */
        @Expose
        @SerializedName("date_win")
        public long mDateWin;

        /**
         * Reads in writeToParcel's order: the int id, three strings, then the win time as a long,
         * so seconds past the int range still fit.
         */
        protected Badge(Parcel in) {
            mId = in.readInt();
            mTitle = in.readString();
            mDescription = in.readString();
            mImagePath = in.readString();
            mDateWin = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mId);
            dest.writeString(mTitle);
            dest.writeString(mDescription);
            dest.writeString(mImagePath);
            dest.writeLong(mDateWin);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Badge> CREATOR = new Creator<Badge>() {
            @Override
            public Badge createFromParcel(Parcel in) {
                return new Badge(in);
            }

            @Override
            public Badge[] newArray(int size) {
                return new Badge[size];
            }
        };
    }
}
