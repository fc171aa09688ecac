/*
 * Describes one game of a quest as parsed from JSON by Gson, where each exposed field takes the
 * key named in its annotation, and lets the object pass between Android components as a
 * Parcelable. Game writes its numbers, flags and strings straight into the parcel and hands the
 * nested GameData to that type's own writeToParcel through writeParcelable. Each parcel
 * constructor reads the values back in the same sequence they were written. Nothing but the parcel
 * links the two sides, so the field order in each writeToParcel must match its constructor
 * exactly, or every later value is read from the wrong position.
 */
package com.dalnolor.app.api.models.quests;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolor.app.helpers.ParcelableArrayList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Setter
@ToString
@NoArgsConstructor
public class Game implements Parcelable {

    @Expose
    @SerializedName("id")
    @Getter
    private int id;

    @Expose
    @SerializedName("skip_price")
    @Getter
    private int skipPrice;

    @Expose
    @SerializedName("hint_price")
    @Getter
    private int hintPrice;

    @Expose
    @SerializedName("timer_down")
    @Getter
    private boolean countDown;

    @Expose
    @SerializedName("type")
    @Getter
    private String type;

    @Expose
    @SerializedName("countdown_time")
    @Getter
    private int countDownTime;

    @Expose
    @SerializedName("game_data")
    @Getter
    private GameData gameData;

    @Expose
    @SerializedName("completed")
    @Getter
    private boolean completed;

    @Expose
    @SerializedName("number_of_attempts")
    @Getter
    private int attempts;

    @Expose
    @SerializedName("game_summary")
    @Getter
    private String summary;

    @Expose
    @SerializedName("skippable")
    @Getter
    private boolean skippable;

    @Expose
    @SerializedName("has_hint")
    @Getter
    private boolean hasHint;

    @Expose
    @SerializedName("cloud_message")
    @Getter
    private String cloudMessage;


    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the parcel by this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.skipPrice);
        dest.writeInt(this.hintPrice);
        // Each flag is stored as a byte, 1 for true and 0 for false, and the constructor treats
        // any non-zero byte as true.
        dest.writeByte(this.countDown ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeInt(this.countDownTime);
        // A null gameData is written as a null marker, and readParcelable on the reading side
        // returns null for it.
        dest.writeParcelable(this.gameData, flags);
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.attempts);
        dest.writeString(this.summary);
        dest.writeByte(this.skippable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasHint ? (byte) 1 : (byte) 0);
        dest.writeString(this.cloudMessage);
    }

    protected Game(Parcel in) {
        this.id = in.readInt();
        this.skipPrice = in.readInt();
        this.hintPrice = in.readInt();
        this.countDown = in.readByte() != 0;
        this.type = in.readString();
        this.countDownTime = in.readInt();
        // GameData's class loader is passed so the parcel can find that type's CREATOR when it
        // rebuilds the nested object.
        this.gameData = in.readParcelable(GameData.class.getClassLoader());
        this.completed = in.readByte() != 0;
        this.attempts = in.readInt();
        this.summary = in.readString();
        this.skippable = in.readByte() != 0;
        this.hasHint = in.readByte() != 0;
        this.cloudMessage = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Game instances, and arrays
     * of them, from a parcel.
     */
    public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }

        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    /**
     * Holds the content of a game: question text, extra question text, accepted answers, word
     * groups and answer variants, parceled in the order its constructor reads them.
     */
    @EqualsAndHashCode
    @ToString
    public static class GameData implements Parcelable {
        @Expose
        @SerializedName("question")
        @Setter
        @Getter
        String question;

        @Expose
        @SerializedName("question_extra")
        @Setter
        @Getter
        String questionExtra;

        @Expose
        @SerializedName("correct_answers")
        @Setter
        @Getter
        List<String> correctAnswers;

        @Expose
        @SerializedName("words")
        @Setter
        @Getter
        List<ParcelableArrayList> words;

        @Expose
        @SerializedName("variants")
        @Setter
        @Getter
        List<String> variants;

        /**
         * Reads the five fields in the order writeToParcel writes them; a string list that was
         * null when written comes back null from createStringArrayList.
         */
        GameData(Parcel in) {
            this.question = in.readString();
            this.questionExtra = in.readString();
            this.correctAnswers = in.createStringArrayList();
            this.words = in.createTypedArrayList(ParcelableArrayList.CREATOR);
            this.variants = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.question);
            dest.writeString(this.questionExtra);
            dest.writeStringList(this.correctAnswers);
            // Each ParcelableArrayList is written by its own writeToParcel, which is why the
            // constructor rebuilds the list through ParcelableArrayList.CREATOR rather than
            // through a class loader.
            dest.writeTypedList(this.words);
            dest.writeStringList(this.variants);
        }

        public static final Creator<GameData> CREATOR = new Creator<GameData>() {
            @Override
            public GameData createFromParcel(Parcel source) {
                return new GameData(source);
            }

            @Override
            public GameData[] newArray(int size) {
                return new GameData[size];
            }
        };
    }
}
