/*
 * Team data that Gson fills from JSON and that Android sends across components as a Parcelable. A
 * Team holds ids, a name, an avatar, a status and a list of Members, where each member may carry a
 * nested User. Each class writes its fields in writeToParcel and reads them back in a constructor
 * in the same order. Team builds its member list through Members.CREATOR, so the two formats are
 * nested and must stay in step.
 */
package com.dalnolor.app.api.models.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolor.app.api.models.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Team implements Parcelable {

    @Expose
    @SerializedName("id")
    public String mId;

    @Expose
    @SerializedName("leader")
    public int mLeaderId;

    @Expose
    @SerializedName("founder")
    public int mFounderId;

    @Expose
    @SerializedName("event")
    public int mEventId;

    @Expose
    @SerializedName("title")
    public String mName;

    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    @Expose
    @SerializedName("date_created")
    public String mDateCreated;

    @Expose
    @SerializedName("status")
    public String mStatus;

    @Expose
    @SerializedName("members")
    public List<Members> mMembers;

    /**
     * The read order must mirror writeToParcel field for field, since a Parcel has no field names.
     */
    protected Team(Parcel in) {
        mId = in.readString();
        mLeaderId = in.readInt();
        mFounderId = in.readInt();
        mEventId = in.readInt();
        mName = in.readString();
        mAvatar = in.readString();
        mDateCreated = in.readString();
        mStatus = in.readString();
        // The list is rebuilt through Members.CREATOR, and a null list written by writeTypedList
        // comes back as null rather than empty.
        mMembers = in.createTypedArrayList(Members.CREATOR);
    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mLeaderId);
        dest.writeInt(mFounderId);
        dest.writeInt(mEventId);
        dest.writeString(mName);
        dest.writeString(mAvatar);
        dest.writeString(mDateCreated);
        dest.writeString(mStatus);
        // Writes the element count followed by each member's own writeToParcel output, which
        // matches createTypedArrayList on the reading side.
        dest.writeTypedList(mMembers);
    }

    /**
     * A team member or invitee: ids, an optional nested User, and the invite email, code and
     * accepted value from JSON.
     */
    public static class Members implements Parcelable {

        @Expose
        @SerializedName("team_id")
        private String mTeamId;

        @Expose
        @SerializedName("member_id")
        private String mUserId;

        @Expose
        @SerializedName("user")
        private User mUser;

        @Expose
        @SerializedName("invited_email")
        private String mInvitedEmail;

        @Expose
        @SerializedName("invited_code")
        private String mInvitedCode;

        @Expose
        @SerializedName("accepted")
        private int mAccepted;

        /**
         * A public no-arg constructor that Gson can use to create an empty instance before it
         * fills the fields.
         */
        public Members() {

        }

        /**
         * Package-private, so instances outside this package come from the public constructor or
         * CREATOR; the reads follow the write order below.
         */
        Members(Parcel in) {
            mTeamId = in.readString();
            mUserId = in.readString();
            // User must be a Parcelable, and its class loader lets the nested object be rebuilt;
            // null is kept as null.
            mUser = in.readParcelable(User.class.getClassLoader());
            mInvitedEmail = in.readString();
            mInvitedCode = in.readString();
            mAccepted = in.readInt();
        }

        public static final Creator<Members> CREATOR = new Creator<Members>() {
            @Override
            public Members createFromParcel(Parcel in) {
                return new Members(in);
            }

            @Override
            public Members[] newArray(int size) {
                return new Members[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mTeamId);
            dest.writeString(mUserId);
            // The flags are passed on so the nested User is written under the same conditions as
            // its parent.
            dest.writeParcelable(mUser, flags);
            dest.writeString(mInvitedEmail);
            dest.writeString(mInvitedCode);
            dest.writeInt(mAccepted);
        }
    }
}
