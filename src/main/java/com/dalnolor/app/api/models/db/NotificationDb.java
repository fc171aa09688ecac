/*
 * Holds notifications both as Sugar ORM rows and as Gson-mapped objects, and passes them between
 * Android components as Parcelables. Server JSON fills the @Expose fields through their serialized
 * names. The read and local fields are set only in code, and selected is @Ignore, so it is
 * parcelled but never stored. Static helpers look rows up by nId rather than by the inherited
 * record id, store lists without duplicates, count unread rows, list all rows newest first, and
 * mark or remove single rows.
 */
package com.dalnolor.app.api.models.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.StringUtil;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class NotificationDb extends SugarRecord<NotificationDb> implements Parcelable {
    @Expose
    @SerializedName("id")
    private int nId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("body")
    private String desc;
    @Expose
    @SerializedName("type_id")
    private int type;
    @Expose
    @SerializedName("subject_id")
    private int itemId;
    @Expose
    @SerializedName("create_date")
    private long time;
    private boolean read;
    private boolean local;
    @Ignore
    private boolean selected;

    public NotificationDb() {
    }

    public NotificationDb(int nId, String title, String desc, int type, int itemId, long time, boolean read,
                          boolean local) {
        this.nId = nId;
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.itemId = itemId;
        this.time = time;
        this.read = read;
        this.local = local;
        this.selected = false;
    }

    public static void saveNotificationList(List<NotificationDb> notificationDbList) {
        for (NotificationDb notificationDb : notificationDbList) {
            // Skipping nIds that are already stored keeps their local read flag from being
            // overwritten when the same list arrives again.
            if (getNotificationById(notificationDb.getNId()) == null) {
                notificationDb.save();
            }
        }
    }

    private static NotificationDb getNotificationById(int id) {
        return Select.from(NotificationDb.class)
                .where(Condition.prop(StringUtil.toSQLName("nId")).eq(id))
                .first();
    }

    public static void saveToDb(NotificationDb notification) {
        // Unlike saveNotificationList, this saves without checking for an existing nId.
        notification.save();
    }

    public static int getUnreadNumber() {
        // The read flag is stored as an integer, so eq(0) selects unread rows; every matching row
        // is loaded only to count them.
        return Select.from(NotificationDb.class)
                .where(Condition.prop(StringUtil.toSQLName("read")).eq(0))
                .list()
                .size();
    }

    public static List<NotificationDb> getAll() {
        // The raw SQL uses the table and column names that Sugar derives from the class and from
        // the time field, so rows come newest first.
        return NotificationDb.findWithQuery(NotificationDb.class, "SELECT * FROM NOTIFICATION_DB ORDER BY TIME DESC");
    }

    public static void removeForId(int id) {
        NotificationDb notificationDb = getNotificationById(id);
        if (notificationDb != null) {
            notificationDb.delete();
        }
    }

    public static void setAsRead(int id) {
        // Unknown ids are ignored; otherwise only the read flag changes before the row is saved
        // back.
        NotificationDb notificationDb = Select.from(NotificationDb.class)
                .where(Condition.prop(StringUtil.toSQLName("nId")).eq(id))
                .first();
        if (notificationDb == null) {
            return;
        }
        notificationDb.read = true;
        notificationDb.save();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor below; selected is included here even
        // though it is not stored in the database.
        dest.writeInt(this.nId);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeInt(this.type);
        dest.writeInt(this.itemId);
        dest.writeLong(this.time);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected NotificationDb(Parcel in) {
        this.nId = in.readInt();
        this.title = in.readString();
        this.desc = in.readString();
        this.type = in.readInt();
        this.itemId = in.readInt();
        this.time = in.readLong();
        this.read = in.readByte() != 0;
        this.local = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<NotificationDb> CREATOR = new Parcelable.Creator<NotificationDb>() {
        @Override
        public NotificationDb createFromParcel(Parcel source) {
            return new NotificationDb(source);
        }

        @Override
        public NotificationDb[] newArray(int size) {
            return new NotificationDb[size];
        }
    };
}
