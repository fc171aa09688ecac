package com.dalnolor.app.api.models;

import com.dalnolor.app.R;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A game mode an event can be played in, as offered on the pass screen. The server sends only the
 * mode id, price, sold-out flag and description (event game_mode); name, short text, currency and
 * picture come from the catalogue here.
 */
@Data
@AllArgsConstructor
public class Pass implements Serializable {

    /**
     * Serializable lets a Pass travel in an Intent or Bundle. resId is a drawable resource id,
     * which can change between builds, so it must not be persisted.
     */
    private int id;
    private String name;
    private String shortDesc;
    private String desc;
    private double price;
    private String currency;
    private int resId;
    private boolean soldOut;

    /**
     * A new copy on every call, since callers change the price, description and sold-out flag of
     * what they get; null for a mode the catalogue does not know.
     */
    public static Pass getPassWithId(int mode) {
        // Ids 1 to 4 are the mode ids the server sends. Price starts at 0 and desc at null until
        // the server's values are set on the copy.
        switch (mode) {
            case 1:
                return new Pass(1, "Single Player", "Play the quests on your own", null, 0, "$", R.drawable.ic_avatar_pirate, false);
            case 2:
                return new Pass(2, "Couple", "Play together with your other half", null, 0, "$", R.drawable.ic_team, false);
            case 3:
                return new Pass(3, "Family", "Play as a family team", null, 0, "$", R.drawable.ic_your_team, false);
            case 4:
                return new Pass(4, "Friends", "Play with friends or join a team with a code", null, 0, "$", R.drawable.group_4, false);
            default:
                return null;
        }
    }
}
