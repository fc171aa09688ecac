/*
 * Models a team from the API: Gson fills the exposed fields from the named JSON keys, and the
 * Parcelable methods let a team, its members and its order be passed between Android components.
 * Each parcel constructor must read fields in the same order its writeToParcel writes them, which
 * for Team differs from declaration order. Nested lists and objects are rebuilt through each
 * class's CREATOR, and getTeamLeader resolves the leader id against the members' users.
 */
package com.dalnolor.app.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
public class Team implements Parcelable {

  @Expose @SerializedName("id") int id;
  @Expose @SerializedName("leader") int leader;
  @Expose @SerializedName("event") int event;
  @Expose @SerializedName("founder") int founder;
  @Expose @SerializedName("avatar") String avatar;
  @Expose @SerializedName("title") String title;
  @Expose @SerializedName("status") int status;
  @Expose @SerializedName("members") List<TeamMember> teamMembers;
  @Expose @SerializedName("order") Order order;

  /**
   * Reads id, title, leader and so on in writeToParcel's order; reordering one side without the
   * other shifts every later value into the wrong field.
   */
  protected Team(Parcel in) {
    id = in.readInt();
    title = in.readString();
    leader = in.readInt();
    event = in.readInt();
    founder = in.readInt();
    avatar = in.readString();
    status = in.readInt();
    // TeamMember.CREATOR rebuilds each entry written by writeTypedList in writeToParcel.
    teamMembers = in.createTypedArrayList(TeamMember.CREATOR);
    order = in.readParcelable(Order.class.getClassLoader());
  }

  /**
   * Scans members in list order and returns the first user whose mId equals leader, skipping
   * members without a user; with leader 7 and users 3 and 7 it returns the second, and with no
   * match it returns null. teamMembers must be non-null.
   */
  public User getTeamLeader() {
    for (TeamMember member : this.teamMembers) {
      if (member.user != null) {
        if (member.user.mId == leader) return member.user;
      }
    }
    return null;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(title);
    dest.writeInt(leader);
    dest.writeInt(event);
    dest.writeInt(founder);
    dest.writeString(avatar);
    dest.writeInt(status);
    // Each member is written with its own writeToParcel, matching the typed read in the
    // constructor.
    dest.writeTypedList(this.teamMembers);
    dest.writeParcelable(order,flags);
  }

  @Data
  @AllArgsConstructor
  public static class TeamMember implements Parcelable {

    @Expose @SerializedName("member_id") int memberId;
    @Expose @SerializedName("team_id") int teamId;
    @Expose @SerializedName("user") User user;
    @Expose @SerializedName("invited_email") String invitedEmail;
    @Expose @SerializedName("invited_code") String invitationCode;
    @Expose @SerializedName("accepted") int accepted;

    TeamMember(Parcel in) {
      memberId = in.readInt();
      teamId = in.readInt();
      user = in.readParcelable(User.class.getClassLoader());
      invitedEmail = in.readString();
      invitationCode = in.readString();
      accepted = in.readInt();
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * Only the value 1 counts as accepted; 0 or any other number gives false.
     */
    public boolean isAccepted() {
      return accepted == 1;
    }

    /**
     * Must stay in step with the TeamMember(Parcel) constructor's read order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(memberId);
      dest.writeInt(teamId);
      dest.writeParcelable(user, flags);
      dest.writeString(invitedEmail);
      dest.writeString(invitationCode);
      dest.writeInt(accepted);
    }

    public static final Creator<TeamMember> CREATOR = new Creator<TeamMember>() {
      @Override public TeamMember createFromParcel(Parcel in) {
        return new TeamMember(in);
      }

      @Override public TeamMember[] newArray(int size) {
        return new TeamMember[size];
      }
    };
  }

  @Data
  @AllArgsConstructor
  public static class Order implements Parcelable {

    @Expose @SerializedName("order_mode") public int mOrderMode;
    @Expose @SerializedName("order_date") public String mOrderDate;

    Order(Parcel in) {
      mOrderMode = in.readInt();
      mOrderDate = in.readString();
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(mOrderMode);
      dest.writeString(mOrderDate);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
      @Override public Order createFromParcel(Parcel in) {
        return new Order(in);
      }

      @Override public Order[] newArray(int size) {
        return new Order[size];
      }
    };
  }

  /**
   * Android uses this to rebuild a Team from a parcel and to allocate typed arrays of it.
   */
  public static final Creator<Team> CREATOR = new Creator<Team>() {
    @Override public Team createFromParcel(Parcel in) {
      return new Team(in);
    }

    @Override public Team[] newArray(int size) {
      return new Team[size];
    }
  };
}
