/*
 * Holds an article that Gson fills from the JSON keys id, title, content and file, and that
 * Android can pass between components as a Parcel. The private Parcel constructor reads the fields
 * back in the same order that writeToParcel writes them.
 */
package com.dalnolor.app.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Article implements Parcelable {
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("file")
    public String mFile;

    /**
     * Sets only the title, so the id stays 0 and content and file stay null until assigned.
     */
    public Article(String mTitle) {
        this.mTitle = mTitle;
    }

    private Article(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mContent = in.readString();
        mFile = in.readString();
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the Parcel constructor: id, title, content, file. Reordering
        // only one side shifts every later value into the wrong field.
        parcel.writeInt(mId);
        parcel.writeString(mTitle);
        parcel.writeString(mContent);
        parcel.writeString(mFile);
    }
}
