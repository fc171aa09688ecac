/*
 * Event data that Gson fills from JSON and that Android passes between components as a Parcelable.
 * Its id, text, dates, flags and coordinates come from JSON keys such as start_date and
 * is_event_started. The private Parcel constructor and writeToParcel are the two halves of one
 * format and must list the fields in the same order. The order field has no @Expose, so a Gson
 * instance set to require @Expose skips it.
 */
package com.dalnolor.app.api.models.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MyEvent implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("img_url")
    private String imgUrl;

    @Expose
    @SerializedName("start_date")
    private long startDate;

    @Expose
    @SerializedName("end_date")
    private long endDate;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("is_event_started")
    private boolean started;

    @Expose
    @SerializedName("is_event_completed")
    private boolean completed;

    @Expose
    @SerializedName("event_introduction")
    private String introduction;

    @SerializedName("order")
    private Event.Order order;

    @Expose
    @SerializedName("lat")
    private float lat;

    @Expose
    @SerializedName("lng")
    private float lng;

    /**
     * Reads fields in the exact order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    private MyEvent(Parcel in) {
        id = in.readInt();
        address = in.readString();
        imgUrl = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
        title = in.readString();
        // Parcel has no boolean type here, so each flag is stored as one byte, with 1 for true and
        // 0 for false.
        started = in.readByte() != 0;
        completed = in.readByte() != 0;
        introduction = in.readString();
        // The class loader lets Android rebuild the nested Parcelable, and a null order written by
        // writeParcelable comes back as null.
        order = in.readParcelable(Event.Order.class.getClassLoader());
        lat = in.readFloat();
        lng = in.readFloat();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel, and it must be public
     * static to be found.
     */
    public static final Creator<MyEvent> CREATOR = new Creator<MyEvent>() {
        @Override
        public MyEvent createFromParcel(Parcel in) {
            return new MyEvent(in);
        }

        @Override
        public MyEvent[] newArray(int size) {
            return new MyEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed on to the nested order so it is written under the same conditions as
     * this object.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(address);
        parcel.writeString(imgUrl);
        parcel.writeLong(startDate);
        parcel.writeLong(endDate);
        parcel.writeString(title);
        parcel.writeByte((byte) (started ? 1 : 0));
        parcel.writeByte((byte) (completed ? 1 : 0));
        parcel.writeString(introduction);
        parcel.writeParcelable(order, i);
        parcel.writeFloat(lat);
        parcel.writeFloat(lng);
    }
}
