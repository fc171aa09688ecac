/*
 * Stores per-game progress rows (event, quest, game id, discovered flag, optional hint text)
 * through Sugar ORM and passes them between Android components as Parcelables. Most static helpers
 * find a row by its game id through getGameById and then read or change it. saveGameListForQuest
 * seeds rows, gameListForQuest and getNextGameId walk a quest's games in ascending game id order,
 * and clearData drops an event's rows. Lombok generates the accessors and equality, and callSuper
 * brings the inherited record fields into equality.
 */
package com.dalnolor.app.api.models.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.StringUtil;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GameDb extends SugarRecord<GameDb> implements Parcelable {
    private int eventId;
    private int questId;
    private int gameId;
    private boolean discovered;
    private boolean hint;
    private String hintMessage;

    public GameDb() {
    }

    /**
     * Seeds a row that is not yet stored, with no hint; hintMessage starts as an empty string
     * rather than null.
     */
    private GameDb(int eventId, int questId, int gameId, boolean discovered) {
        this.eventId = eventId;
        this.questId = questId;
        this.gameId = gameId;
        this.discovered = discovered;
        this.hint = false;
        this.hintMessage = "";
    }

    /**
     * Remove all items in the database that have the same eventID
     *
     * @param eventId event ID
     */
    public static void clearData(int eventId) {
        // Rows are fetched first and then deleted one at a time; an event with no rows deletes
        // nothing.
        List<GameDb> oldItems = Select.from(GameDb.class).where(Condition.prop(StringUtil.toSQLName("eventId")).eq(eventId)).list();
        for (GameDb gameDb : oldItems) {
            if (gameDb != null) {
                gameDb.delete();
            }
        }
    }

    /**
     * @param questId Current Quest ID
     * @param cGameId    Current Game ID
     * @return Game ID
     */
    public static Integer getNextGameId(int questId, Integer cGameId) {
        List<Integer> gameList = gameListForQuest(questId);
        if (gameList == null || gameList.isEmpty()) {
            return -1;
        }
        // indexOf gives -1 when cGameId is absent or null, and -1 is below size - 1, so the first
        // game comes back then. For ids [3, 5, 8]: 5 yields 8; 8 sits at index 2, which is not
        // below 2, so it yields -1; 7 yields 3.
        int index = gameList.indexOf(cGameId);
        if (index < gameList.size() - 1) {
            return gameList.get(index + 1);
        }
        return -1;
    }

    /**
     * Get the list of game IDs for a particular quest
     *
     * @param questId Current quest ID
     * @return list of game ids
     */
    public static List<Integer> gameListForQuest(int questId) {
        List<GameDb> gameDbList = Select.from(GameDb.class)
                .where(Condition.prop(StringUtil.toSQLName("questId")).eq(questId))
                .orderBy(StringUtil.toSQLName("gameId"))
                .list();
        List<Integer> gameIds = new ArrayList<>();
        for (GameDb gameDb : gameDbList) {
            gameIds.add(gameDb.getGameId());
        }
        return gameIds;
    }

    public static GameDb getGameById(int id) {
        return Select.from(GameDb.class)
                .where(Condition.prop(StringUtil.toSQLName("gameId")).eq(id))
                .first();
    }

    public static void setDiscovered(int id, boolean discovered) {
        GameDb observation = getGameById(id);
        if (observation != null) {
            observation.setDiscovered(discovered);
            observation.save();
        }
    }

    public static void saveGameListForQuest(int eventId, int questId, List<Integer> gameList) {
        for (Integer id : gameList) {
            // Ids already stored under any quest are skipped, so their discovered and hint state
            // survives when the same list is saved again.
            if (getGameById(id) == null) {
                new GameDb(eventId, questId, id, false).save();
            }
        }
    }

    public static void saveHint(int id, String hintMessage) {
        GameDb game = getGameById(id);
        if (game != null) {
            // The fields are set directly and the row is saved back; an unknown id is ignored.
            game.hint = true;
            game.hintMessage = hintMessage;
            game.save();
        }
    }

    public static GameDb getHint(int id) {
        GameDb game = getGameById(id);
        // Returns the row only when a hint has been saved for it, otherwise null.
        if (game != null && game.hint) {
            return game;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the read order in the Parcel constructor; booleans travel as
        // single bytes.
        dest.writeInt(this.eventId);
        dest.writeInt(this.questId);
        dest.writeInt(this.gameId);
        dest.writeByte(this.discovered ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hint ? (byte) 1 : (byte) 0);
        dest.writeString(this.hintMessage);
    }

    private GameDb(Parcel in) {
        this.eventId = in.readInt();
        this.questId = in.readInt();
        this.gameId = in.readInt();
        this.discovered = in.readByte() != 0;
        this.hint = in.readByte() != 0;
        this.hintMessage = in.readString();
    }

    public static final Parcelable.Creator<GameDb> CREATOR = new Parcelable.Creator<GameDb>() {
        @Override
        public GameDb createFromParcel(Parcel source) {
            return new GameDb(source);
        }

        @Override
        public GameDb[] newArray(int size) {
            return new GameDb[size];
        }
    };
}
