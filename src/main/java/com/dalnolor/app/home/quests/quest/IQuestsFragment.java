/*
 * The view side of the quest screen's MVP pair: a quest list to show, a bitmap to share, a diamond
 * count.
 */
package com.dalnolor.app.home.quests.quest;

import android.graphics.Bitmap;

import com.dalnolor.app.api.models.quests.NewQuest;
import com.dalnolor.app.app.MvpView;

import java.util.List;

public interface IQuestsFragment extends MvpView {

    void setQuestsList(List<NewQuest> quests);

    void shareEvent(Bitmap bitmap);

    void updateDiamondsFromApi(int diamonds);
}
