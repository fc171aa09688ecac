/*
 * Stores an event's quests with the Sugar ORM and also serves as the Gson target for quest JSON
 * and as a Parcelable. Rows are grouped by eventId, which the JSON does not supply, and are looked
 * up by qId. The game id list is kept out of the quest table and stored per quest through GameDb,
 * so each loader reattaches it after querying.
 */
package com.dalnolor.app.api.models.quests;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.dalnolor.app.api.models.db.GameDb;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.StringUtil;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@EqualsAndHashCode(callSuper=true)
@Setter
@ToString
public class NewQuest extends SugarRecord<NewQuest> implements Parcelable {

    /**
     * Not exposed to Gson, so it stays 0 after parsing until saveQuestsToDb or refreshDatabase
     * assigns it.
     */
    @Getter
    private int eventId;

    @Getter
    @SerializedName("id")
    @Expose
    private int qId;

    @Getter
    @SerializedName("order")
    @Expose
    private int qOrder;

    @Getter
    @SerializedName("completed")
    @Expose
    private boolean completed;

    @Getter
    @SerializedName("title")
    @Expose
    private String title;

    @Getter
    @SerializedName("current_game_id")
    @Expose
    private int currentGame;

    /**
     * Ignored by Sugar, so it is never a column; GameDb holds it, and the static loaders put it
     * back after each query.
     */
    @Getter
    @SerializedName("game_ids")
    @Expose
    @Ignore
    private List<Integer> listOfGames;

    public NewQuest(boolean completed) {
        this.completed = completed;
    }

    public List<Integer> getListOfGames() {
        return listOfGames;
    }

    protected NewQuest(Parcel in) {
        this.eventId = in.readInt();
        this.qId = in.readInt();
        this.qOrder = in.readInt();
        this.completed = in.readByte() != 0;
        this.title = in.readString();
        this.currentGame = in.readInt();
        // A fresh list is created before readList fills it, so a parceled copy always has a
        // non-null list.
        this.listOfGames = new ArrayList<Integer>();
        in.readList(this.listOfGames, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.eventId);
        dest.writeInt(this.qId);
        dest.writeInt(this.qOrder);
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeInt(this.currentGame);
        dest.writeList(this.listOfGames);
    }

    public static final Creator<NewQuest> CREATOR = new Creator<NewQuest>() {
        @Override
        public NewQuest createFromParcel(Parcel source) {
            return new NewQuest(source);
        }

        @Override
        public NewQuest[] newArray(int size) {
            return new NewQuest[size];
        }
    };

    /**
     * Tags each quest with the event, stores its game ids, then saves it; the result is reloaded
     * from the database, so it is ordered by qOrder and holds the stored values.
     */
    public static List<NewQuest> saveQuestsToDb(int eventId, List<NewQuest> quests) {
        for (NewQuest quest : quests) {
            quest.setEventId(eventId);
            GameDb.saveGameListForQuest(eventId, quest.getQId(), quest.getListOfGames());
            quest.save();
        }
        return getQuestsByEventId(eventId);
    }

    /**
     * Deletes only the quest rows of this event; the game lists kept by GameDb are left as they
     * are.
     */
    public static void clearData(int eventId) {
        List<NewQuest> quests = Select.from(NewQuest.class)
                .where(Condition.prop(StringUtil.toSQLName("eventId")).eq(eventId)).list();
        for(NewQuest quest : quests) {
            if(quest!=null) {
                quest.delete();
            }
        }
    }

    /**
     * A quest already stored, matched by qId alone, gets only completed and currentGame updated,
     * so its title, order, event and game list stay as stored; unknown quests are inserted as in
     * saveQuestsToDb.
     */
    public static List<NewQuest> refreshDatabase(int eventId, List<NewQuest> quests) {
        for (NewQuest quest : quests) {
            NewQuest databaseQuest = NewQuest.getQuestByIds(quest.getQId());
            if (databaseQuest != null) {
                databaseQuest.completed = quest.completed;
                databaseQuest.currentGame = quest.currentGame;
                databaseQuest.save();
            } else {
                quest.setEventId(eventId);
                GameDb.saveGameListForQuest(eventId, quest.getQId(), quest.getListOfGames());
                quest.save();
            }
        }
        return getQuestsByEventId(eventId);
    }

    public static List<NewQuest> getQuestsByEventId(int eventId) {
        List<NewQuest> quests = Select.from(NewQuest.class)
                .where(Condition.prop(StringUtil.toSQLName("eventId")).eq(eventId))
                .orderBy(StringUtil.toSQLName("qOrder")).list();
        for (NewQuest quest : quests) {
            quest.setListOfGames(GameDb.gameListForQuest(quest.getQId()));
        }
        return quests;
    }

    public static NewQuest getQuestByIds(int qId) {
        NewQuest quest = Select.from(NewQuest.class)
                .where(Condition.prop(StringUtil.toSQLName("qId")).eq(qId)).first();
        if(quest!=null) {
            quest.setListOfGames(GameDb.gameListForQuest(qId));
        }
        return quest;
    }

    /**
     * Example: quests in qOrder with qIds 7, 9 and 12; passing 9 returns 12, while passing 12
     * gives null because the loop stops before the last index, and a qId missing from the event
     * also gives null.
     */
    @Nullable
    public static NewQuest getNextQuest(NewQuest quest) {
        List<NewQuest> allQuests = getQuestsByEventId(quest.getEventId());
        for (int i = 0; i < allQuests.size() - 1; i++) {
            if (allQuests.get(i).getQId() == quest.getQId()) {
                return allQuests.get(i + 1);
            }
        }
        return null;
    }

    public static NewQuest updateQuestByIds(int qId, boolean completed) {
        NewQuest quest = Select.from(NewQuest.class).where(Condition.prop(StringUtil.toSQLName("qId"))
                .eq(qId)).orderBy(StringUtil.toSQLName("qOrder")).first();
        quest.setCompleted(completed);
        quest.save();
        // Reloads by qId so the returned quest carries its game list, which the query above does
        // not attach.
        return getQuestByIds(qId);
    }

    // Returns true when the quest has no game after the current one.
    public static boolean setCurrentGame(int questId, int currentGameId) {
        NewQuest quest = getQuestByIds(questId);
        // GameDb yields -1 when currentGameId has no successor; e.g. for quest 5 on game 20 whose
        // next game is 21, 21 is stored as currentGame and false is returned, and completed is not
        // changed here.
        int nextGameId = GameDb.getNextGameId(questId, currentGameId);
        if (nextGameId != -1) {
            quest.setCurrentGame(nextGameId);
            quest.save();
            return false;
        } else {
            return true;
        }
    }
}
