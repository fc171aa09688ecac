/*
 * writeToParcel writes the list with writeStringList, and CREATOR reads it back into a new
 * instance with readStringList, so these two must use the same format. describeContents returns 0
 * because only strings are written.
 */
package com.dalnolor.app.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A list of strings that can travel in a Parcel, e.g. one crossword word as its letters.
 */
public class ParcelableArrayList extends ArrayList<String> implements Parcelable {

    public static final Parcelable.Creator<ParcelableArrayList> CREATOR = new Parcelable.Creator<ParcelableArrayList>() {
        @Override
        public ParcelableArrayList createFromParcel(Parcel in) {
            ParcelableArrayList list = new ParcelableArrayList();
            // readStringList fills the list passed in, so the new list starts empty and receives
            // the written entries in order.
            in.readStringList(list);
            return list;
        }

        @Override
        public ParcelableArrayList[] newArray(int size) {
            return new ParcelableArrayList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this);
    }
}
