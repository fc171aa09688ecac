/*
 * Parcelable model of an organisation and its diamond packs, with Lombok generating the accessors
 * and the all-field constructor. Each class reads fields in its Parcel constructor in exactly the
 * order its writeToParcel writes them. The organisation writes its Diamonds as a typed list, which
 * Diamond.CREATOR reads back.
 */
package com.dalnolor.app.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * An organisation the diamond packs are bought for, with its packs.
 */
@Data
@AllArgsConstructor
public class Organisation implements Parcelable {

    private int id;
    private String orgLogo;

    private String orgName;
    private String orgDesc;

    private String orgWeb;
    private List<Diamond> diamondList;

    /**
     * Field order here must match writeToParcel; a field added or moved in one place but not the
     * other shifts every later read.
     */
    protected Organisation(Parcel in) {
        id = in.readInt();
        orgLogo = in.readString();
        orgName = in.readString();
        orgDesc = in.readString();
        orgWeb = in.readString();
        // Reads back the list written by writeTypedList, building each Diamond through
        // Diamond.CREATOR.
        diamondList = in.createTypedArrayList(Diamond.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(orgLogo);
        dest.writeString(orgName);
        dest.writeString(orgDesc);
        dest.writeString(orgWeb);
        dest.writeTypedList(diamondList);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name to rebuild an Organisation from a Parcel.
     */
    public static final Creator<Organisation> CREATOR = new Creator<Organisation>() {
        @Override
        public Organisation createFromParcel(Parcel in) {
            return new Organisation(in);
        }

        @Override
        public Organisation[] newArray(int size) {
            return new Organisation[size];
        }
    };

    /**
     * A pack of diamonds (value) sold for a whole price in the currency.
     */
    @Data
    @AllArgsConstructor
    public static class Diamond implements Parcelable {

        private int id;
        private int value;

        private int price;
        private String currency;

        /**
         * Same ordering rule as Organisation: these four reads mirror the four writes below.
         */
        protected Diamond(Parcel in) {
            id = in.readInt();
            value = in.readInt();
            price = in.readInt();
            currency = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(value);
            dest.writeInt(price);
            dest.writeString(currency);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Diamond> CREATOR = new Creator<Diamond>() {
            @Override
            public Diamond createFromParcel(Parcel in) {
                return new Diamond(in);
            }

            @Override
            public Diamond[] newArray(int size) {
                return new Diamond[size];
            }
        };
    }
}
