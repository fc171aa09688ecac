package com.dalnolor.app.api.models.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolor.app.api.models.Deal;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.dsl.Ignore;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Implementation of {@link Event} with {@link Parcelable} and using global {@link Deal} implementation
 * For json translations Gson implemented with {@link SerializedName} and {@link Expose}
 */

@Data
@NoArgsConstructor
public class Event implements Parcelable {

    /**
     * Event id
     */
    @Expose
    @SerializedName("id")
    private int mId;

    /**
     * Event title
     */
    @Expose
    @SerializedName("title")
    private String mTitle;

    /**
     * Image url of this {@link Event}
     */
    @Expose
    @SerializedName("img_url")
    private String mUrl;

    /**
     * Store starting date of this {@link Event}
     */
    @Expose
    @SerializedName("start_date")
    private long mStartDate;
    /**
     * Store end date of this {@link Event}
     */
    @Expose
    @SerializedName("end_date")
    private long mEndDate;

    /**
     * Detail description about current event
     */
    @Expose
    @SerializedName("content")
    private String mContent;

    /**
     * Geo location latitude of current event
     */
    @Expose
    @SerializedName("lat")
    private double mLat;

    /**
     * Geo location longitude of current event
     */
    @Expose
    @SerializedName("lng")
    private double mLng;

    /**
     * Currency of the entry price of current event ex:  USD or INR
     */
    @Expose
    @SerializedName("currency")
    private String mCurrency;

    /**
     * Price of current {@link Event}
     */
    @Expose
    @SerializedName("price")
    private int mPrice;

    /**
     * Last modification time of this {@link Event}
     */
    @Expose
    @SerializedName("last_modification_time")
    private long mModification;

    /**
     * The key is spelled "my_ewent" and must match the JSON exactly as the server sends it.
     * Correcting the spelling here alone would leave the field at 0.
     */
    @Expose
    @SerializedName("my_ewent")
    private int mMyEvent;

    /**
     * Promo details of current {@link Event}
     */
    @Expose
    @SerializedName("promo")
    private String mPromo;

    /**
     * {@link Event#mAddress}
     * holds address information of map location(Eg. Street, city name, country)
     */
    @Expose
    @SerializedName("address")
    private String mAddress;

    /**
     * {@link Event#badge}
     * Badge related to current {@link Event}
     */
    @Expose
    @SerializedName("badge")
    private Badge badge;

    /**
     * {@link Event#mGameMode}
     * Game modes of current {@link Event} with their pricing
     */
    @Expose
    @SerializedName("game_mode")
    private List<GameMode> mGameMode;

    /**
     * {@link Event#mStatus}
     * Status of current {@link Event}
     */
    @Expose
    @SerializedName("status")
    private int mStatus;

    /**
     * {@link Event#dealList}
     * This holds information of each {@link Deal} for current {@link Event} {@link SerializedName},
     */
    @Expose
    @SerializedName("deal")
    private List<Deal> dealList;

    /**
     * {@link Event#mOrder}
     * It holds information of current/recently ordered mode and date{@link SerializedName},
     */
    @Expose
    @SerializedName("order")
    private Order mOrder;

    /**
     * {@link Event#mTeam}
     * It holds information of Team for current {@link Event} {@link SerializedName},
     */
    @Expose
    @SerializedName("team")
    private Team mTeam;

    /**
     * Whether current {@link Event} has started
     */
    @Expose
    @SerializedName("is_event_started")
    private boolean eventStarted;

    /**
     * Whether current {@link Event} is completed
     */
    @Expose
    @SerializedName("is_event_completed")
    private boolean mCompleted;


    /**
     * {@link Event#eventDesc}
     * Introduction text of current {@link Event}
     */
    @Expose
    @SerializedName("event_introduction")
    private String eventDesc;

    /**
     * Whether current {@link Event} is closed
     */
    @Expose
    @SerializedName("is_closed")
    private boolean eventClosed;


    /**
     * Admin flag sent by the server
     */
    @Expose
    @SerializedName("admin")
    private Boolean admin;


    /**
     * Local flag marking the user's own {@link Event}, not stored
     */
    @Ignore
    private boolean myEvent;

    /**
     * Item type for list display, not stored
     */
    @Ignore
    private int itemType;


    /**
     * Constructor of myEvents
     * @param title event title
     * @param myEvent whether this is the user's own event
     * @param itemType for recycler view item
     */
    public Event(String title, boolean myEvent, int itemType) {
        // Only the title and the two display fields are set. All other fields stay at Java
        // defaults: 0, false or null, including both lists and the admin flag.
        this.mTitle = title;
        this.myEvent = myEvent;
        this.itemType = itemType;
    }



    /**
     * Badge is parceled as a nested object of Event. Its read and write orders must match each
     * other, independently of Event's own order.
     */
    @Data
    public static class Badge implements Parcelable {
        /**
         * Badge id
         */
        @Expose
        @SerializedName("id")
        public int mId;
        /**
         * Badge title
         */
        @Expose
        @SerializedName("title")
        public String mTitle;
        /**
         * Badge description
         */
        @Expose
        @SerializedName("description")
        public String mDescription;
        /**
         * Badge image path
         */
        @Expose
        @SerializedName("badge_img")
        public String mImagePath;

        /**
         * The read order is id, title, description, image path, the same as writeToParcel.
         */
        protected Badge(Parcel in) {
            this.mId = in.readInt();
            this.mTitle = in.readString();
            this.mDescription = in.readString();
            this.mImagePath = in.readString();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mId);
            dest.writeString(this.mTitle);
            dest.writeString(this.mDescription);
            dest.writeString(this.mImagePath);
        }

        /**
         * No file descriptors are written, so describeContents returns 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Badge> CREATOR = new Creator<Badge>() {
            @Override
            public Badge createFromParcel(Parcel source) {
                return new Badge(source);
            }

            @Override
            public Badge[] newArray(int size) {
                return new Badge[size];
            }
        };
    }

    /**
     * GameMode is a single entry of the game_mode list and carries its own mode price. Its Parcel
     * layout must stay in step with its writeToParcel.
     */
    @Data
    public static class GameMode implements Parcelable {
        /**
         * Int value of current Event Mode
         */
        @Expose
        @SerializedName("mode")
        public int mMode;

        /**
         * Mode pricing of current {@link Event}
         */
        @Expose
        @SerializedName("price")
        public int mPrice;

        /**
         * Shows sold out status of current {@link com.dalnolor.app.api.models.event.Event.GameMode}
         */
        @Expose
        @SerializedName("sold_out")
        public boolean sold_out;

        /**
         * Shows description message about the mode,
         */
        @Expose
        @SerializedName("description")
        public String description;



        protected GameMode(Parcel in) {
            this.mMode = in.readInt();
            this.mPrice = in.readInt();
            // The boolean travels as one byte. Any non-zero value reads as true, matching the 1 or
            // 0 written below.
            this.sold_out = in.readByte() != 0;
            this.description = in.readString();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mMode);
            dest.writeInt(this.mPrice);
            // sold_out is encoded as 1 or 0 to pair with the readByte check in the constructor.
            dest.writeByte(this.sold_out ? (byte) 1 : (byte) 0);
            dest.writeString(this.description);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<GameMode> CREATOR = new Parcelable.Creator<GameMode>() {
            @Override
            public GameMode createFromParcel(Parcel source) {
                return new GameMode(source);
            }

            @Override
            public GameMode[] newArray(int size) {
                return new GameMode[size];
            }
        };
    }


    /**
     * Order gets a constructor taking both fields from Lombok. It also has a package-private
     * Parcel constructor used only by its CREATOR.
     */
    @Data
    @AllArgsConstructor
    public static class Order implements Parcelable {
        /**
         * Ordered mode of current {@link Event}
         */
        @Expose
        @SerializedName("order_mode")
        public int mOrderMode;
        /**
         * Order date of current {@link Event}
         */
        @Expose
        @SerializedName("order_date")
        public String mOrderDate;

        /**
         * Reads the mode and then the date, in the order writeToParcel writes them.
         */
        Order(Parcel in) {
            this.mOrderMode = in.readInt();
            this.mOrderDate = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mOrderMode);
            dest.writeString(this.mOrderDate);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Order> CREATOR = new Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel source) {
                return new Order(source);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };
    }

    /**
     * Rebuilds an Event from a Parcel. Every read must match writeToParcel in type and position.
     * Adding, removing or reordering a field on one side alone shifts every later read and
     * corrupts the rest of the object.
     */
    protected Event(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mUrl = in.readString();
        this.mStartDate = in.readLong();
        this.mEndDate = in.readLong();
        this.mContent = in.readString();
        this.mLat = in.readDouble();
        this.mLng = in.readDouble();
        this.mCurrency = in.readString();
        this.mPrice = in.readInt();
        this.mModification = in.readLong();
        // mMyEvent is the int read from the server key "my_ewent". It is separate from the boolean
        // myEvent, which is set only locally.
        this.mMyEvent = in.readInt();
        this.mPromo = in.readString();
        this.mAddress = in.readString();
        // Nested objects are read with their own class loader, so a null badge written by
        // writeParcelable comes back as null rather than failing.
        this.badge = in.readParcelable(Badge.class.getClassLoader());
        // This returns null when the writer stored a null list, so mGameMode may still be null
        // after unparceling. Callers must not assume an empty list.
        this.mGameMode = in.createTypedArrayList(GameMode.CREATOR);
        this.mStatus = in.readInt();
        this.dealList = in.createTypedArrayList(Deal.CREATOR);
        this.mOrder = in.readParcelable(Order.class.getClassLoader());
        this.mTeam = in.readParcelable(Team.class.getClassLoader());
        this.eventStarted = in.readByte() != 0;
        this.mCompleted = in.readByte() != 0;
        this.eventDesc = in.readString();
        this.eventClosed = in.readByte() != 0;
        // readValue is paired with writeValue so the boxed admin flag survives a null. Null means
        // the server sent no value, which differs from false. A plain byte would lose that third
        // state.
        this.admin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The ORM ignores myEvent and itemType, but they are still parceled. Events built for list
        // display keep their flags when passed between screens.
        this.myEvent = in.readByte() != 0;
        this.itemType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them. Change both methods
     * together whenever a field is added or moved.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mUrl);
        dest.writeLong(this.mStartDate);
        dest.writeLong(this.mEndDate);
        dest.writeString(this.mContent);
        dest.writeDouble(this.mLat);
        dest.writeDouble(this.mLng);
        dest.writeString(this.mCurrency);
        dest.writeInt(this.mPrice);
        dest.writeLong(this.mModification);
        // Keep this int write distinct from the myEvent byte near the end. The two values are
        // independent.
        dest.writeInt(this.mMyEvent);
        dest.writeString(this.mPromo);
        dest.writeString(this.mAddress);
        dest.writeParcelable(this.badge, flags);
        // writeTypedList accepts null and writes a marker that createTypedArrayList turns back
        // into null. Each element is written through its own GameMode writeToParcel.
        dest.writeTypedList(this.mGameMode);
        dest.writeInt(this.mStatus);
        dest.writeTypedList(this.dealList);
        dest.writeParcelable(this.mOrder, flags);
        dest.writeParcelable(this.mTeam, flags);
        dest.writeByte(this.eventStarted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mCompleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.eventDesc);
        dest.writeByte(this.eventClosed ? (byte) 1 : (byte) 0);
        // writeValue stores a type tag before the value, so null is written safely here. The
        // reader must use readValue, not readByte.
        dest.writeValue(this.admin);
        dest.writeByte(this.myEvent ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
    }

    /**
     * CREATOR is how Android rebuilds Event objects and arrays. It must remain public static final
     * with this name to be found.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
