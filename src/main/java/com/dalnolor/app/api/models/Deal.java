/*
 * Represents a deal that Gson fills from API JSON, that Sugar ORM stores as a local table row, and
 * that can travel between Android components as a Parcel. Static helpers query that table by the
 * mId column: saveDealList inserts only ids not yet stored, and setDealExpired and setDealFetched
 * each load the stored row for an id, set one flag and save it. Other queries filter on the
 * discovered and expired flags, comparing them with 1 for true and 0 for false. The two flags
 * inApi and discovered carry no Gson annotations and start false.
 */
package com.dalnolor.app.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.StringUtil;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class Deal extends SugarRecord<Deal> implements Parcelable {

    @Expose
    @SerializedName("expiration_time")
    private long expirationTime;

    @Expose
    @SerializedName("id")
    private int mId;

    @Expose
    @SerializedName("event_id")
    public int event;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Filled from the JSON key deals, not description.
     */
    @Expose
    @SerializedName("deals")
    private String description;

    /**
     * The deal logo comes from the key file, while the sponsor logo comes from logo.
     */
    @Expose
    @SerializedName("file")
    private String dealLogoUrl;

    @Expose
    @SerializedName("logo")
    private String sponsorLogoUrl;

    @Expose
    @SerializedName("sponsor")
    private String sponsor;

    @Expose
    @SerializedName("expired")
    private boolean expired;

    /**
     * Only setDealFetched sets this to true. It is not written to the Parcel, so a deal rebuilt
     * from a Parcel has it false.
     */
    private boolean inApi = false;

    /**
     * If the deal is discovered
     */
    private boolean discovered = false;

    /**
     * Constructs a {@link Deal} object.
     *
     * @param event            the event id
     * @param mId              the id
     * @param title            the title of the deal
     * @param description      the description of the deal
     * @param dealLogoUrl      url to the logo of the deal
     * @param sponsor          the deal sponsor
     * @param sponsorLogoUrl   url to the logo of the sponsor
     * @param expirationTime   the expiration time of the deal
     */
    public Deal(int event,
                int mId, String title, String description, String dealLogoUrl,
                String sponsor, String sponsorLogoUrl, long expirationTime, boolean expired, boolean discovered) {
        super();

        this.event           = event;
        this.mId             = mId;
        this.title           = title;
        this.description     = description;
        this.dealLogoUrl     = dealLogoUrl;
        this.sponsor         = sponsor;
        this.sponsorLogoUrl  = sponsorLogoUrl;
        this.expirationTime  = expirationTime;
        this.expired         = expired;
        this.discovered      = discovered;
    }

    /**
     * Reads event before mId, in the order writeToParcel writes them. Booleans arrive as bytes,
     * and any nonzero byte means true.
     */
    protected Deal(Parcel in) {
        event = in.readInt();
        mId = in.readInt();
        title = in.readString();
        description = in.readString();
        dealLogoUrl = in.readString();
        sponsor = in.readString();
        sponsorLogoUrl = in.readString();
        expirationTime = in.readLong();
        expired = in.readByte() != 0;
        discovered = in.readByte() != 0;
    }

    //
    // Getters
    //

    public boolean isInApi() {
        return inApi;
    }

    public boolean isDiscovered() {
        return discovered;
    }

    //
    // Static
    //
    public static void saveDealList(List<Deal> dealList) {
        // Each incoming deal costs one lookup by mId. A deal whose id is already stored is
        // skipped, so the stored row's expired and discovered flags are not overwritten. If
        // dealList holds an id twice, the first copy is saved and the later one then finds it and
        // is skipped.
        for (Deal deal : dealList) {
            // Fetch deal from local Deal database
            Deal fetchedDeal = Select.from(Deal.class)
                    .where(Condition.prop(StringUtil.toSQLName("mId"))
                            .eq(deal.mId))
                    .first();

            // If deal is not stored yet, save deal
            if (fetchedDeal == null) {
                deal.save();
            }
        }
    }

    public static List<Deal> getAllDeals() {
        return Select.from(Deal.class).list();
    }

    public static void setDealExpired(Deal deal) {
        // Changes the stored row found by the passed deal's id, not the passed object, whose own
        // expired field is left unchanged. An id with no row does nothing.
        Deal fetchedDeal = Select.from(Deal.class)
                .where(Condition.prop(StringUtil.toSQLName("mId"))
                        .eq(deal.getMId()))
                .first();

        if (fetchedDeal != null) {
            fetchedDeal.expired = true;
            fetchedDeal.save();
        }
    }

    public static void setDealFetched(int dealId) {
        // Sets inApi on the stored row with this id. If no row has the id, nothing changes.
        Deal deal = Select.from(Deal.class)
                .where(Condition.prop(StringUtil.toSQLName("mId"))
                        .eq(dealId))
                .first();

        if (deal != null) {
            deal.inApi = true;
            deal.save();
        }
    }

    public static List<Deal> getAllDiscoveredDeals() {
        return Select.from(Deal.class)
                .where(Condition.prop(StringUtil.toSQLName("discovered"))
                        .eq(1))
                .list();
    }

    /**
     * Returns a count, not a list. It loads every discovered row whose expired is 0 and takes the
     * size of that list.
     */
    public static int getAllDiscoveredUnExpiredDeals() {
        return Select.from(Deal.class)
                .where(Condition.prop(StringUtil.toSQLName("discovered"))
                        .eq(1))
                .and(Condition.prop(StringUtil.toSQLName("expired"))
                        .eq(0))
                .list().size();
    }

    public static List<Deal> getDealsForEventWithId(int event) {
        return Select.from(Deal.class)
                .where(Condition.prop(StringUtil.toSQLName("event"))
                        .eq(event))
                .list();
    }

    public static List<Deal> getDealsForLocation(int eventLocationId) {
        // Both conditions are passed to where together, so a row must have an mId equal to the
        // given value and must not be discovered.
        return Select.from(Deal.class)
                .where(Condition.prop(StringUtil.toSQLName("mId"))
                        .eq(eventLocationId),
                        Condition.prop(StringUtil.toSQLName("discovered"))
                                .eq(0))
                .list();
    }

    public static final Creator<Deal> CREATOR = new Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel in) {
            return new Deal(in);
        }

        @Override
        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(event);
        parcel.writeInt(mId);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(dealLogoUrl);
        parcel.writeString(sponsor);
        parcel.writeString(sponsorLogoUrl);
        parcel.writeLong(expirationTime);
        // Booleans are written as single bytes, 1 for true and 0 for false, which matches the != 0
        // reads in the Parcel constructor.
        parcel.writeByte((byte) (expired ? 1 : 0));
        parcel.writeByte((byte) (discovered ? 1 : 0));
    }

}
