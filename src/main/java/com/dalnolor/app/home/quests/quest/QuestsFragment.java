/*
 * Shows the quests of one event passed in through getInstance, along with a start/end countdown,
 * the event badge and the user's diamond count, and sends quest taps to GameActivity.
 * onViewCreated reads the arguments and calls setUp, which builds the adapter and the presenter.
 * onResume then attaches the presenter, which loads the quests and returns them through
 * setQuestsList; onPause detaches it again. The diamond count comes from a preferences cache, or
 * from the presenter through updateDiamondsFromApi when the cache is stale. Results from
 * GameActivity, the dialogs and the share flow come back here through the listener interfaces this
 * class implements.
 */
package com.dalnolor.app.home.quests.quest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.db.GameDb;
import com.dalnolor.app.api.models.event.Event;
import com.dalnolor.app.api.models.quests.NewQuest;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.FttToast;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.ImageUtils;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.RxUtil;
import com.dalnolor.app.helpers.ShareFileProvider;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.MainActivity;
import com.dalnolor.app.home.events.event_detail.EventsDetailBadgeDialogFragment;
import com.dalnolor.app.home.quests.dialog.EventCompletedDialogFragment;
import com.dalnolor.app.home.quests.dialog.EventNotStartedDialogFragment;
import com.dalnolor.app.home.quests.diamonds.diamond_shop.DiamondShopFragment;
import com.dalnolor.app.home.quests.games.GameActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuestsFragment extends BaseFragment
        implements QuestDialogFragment.IQuestDialogFragment, EventCompletedDialogFragment.IEventCompleted, IQuestsFragment, QuestsAdapter.IQuestAdapter, EventNotStartedDialogFragment.INotStarted {
    /**
     * Tags the GameActivity launch, so onActivityResult reacts only to results from that activity.
     */
    private static final int REQUEST_CODE = 123;
    Unbinder unbinder;
    @BindView(R.id.iv_quest_diamond)
    ImageView ivQuestDiamond;
    @BindView(R.id.tv_quest_diamond_amount)
    TextView tvQuestDiamondAmount;
    @BindView(R.id.iv_quest_badge_frame)
    ImageView ivQuestBadgeFrame;
    @BindView(R.id.iv_quest_badge)
    RoundedImageView ivQuestBadge;
    @BindView(R.id.tv_quest_counter)
    TextView tvQuestCounter;
    @BindView(R.id.cl_quest_inner_root)
    ConstraintLayout clQuestInnerRoot;
    @BindView(R.id.rv_quests)
    RecyclerView rvQuests;
    private MainActivity mainActivity;
    private Event event;
    private boolean leader;
    private boolean started;
    private CompositeDisposable subscription;
    private QuestsFragmentPresenter mPresenter;
    private CountDownTimer countDownTimer;
    private QuestsAdapter adapter;

    /**
     * Puts the event and the leader flag into the fragment arguments under the keys "event" and
     * "leader", which onViewCreated reads back. Because they are arguments, they survive the
     * fragment being re-created.
     */
    public static QuestsFragment getInstance(Event event, boolean leader) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        bundle.putBoolean("leader", leader);
        QuestsFragment fragment = new QuestsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every result tagged REQUEST_CODE marks the event started and runs setUp again, whatever the
     * result code. setUp replaces the adapter and the presenter, and the following onResume
     * attaches the new presenter, so the quests are fetched again. Code 1005 flags the event
     * completed, which that onResume turns into eventCompleted. Code 1002 opens the diamond shop
     * and -999 logs out. Any other code only rebuilds the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            event.setEventStarted(true);
            setUp();
            if (resultCode == 1005) {
                event.setMCompleted(true);
            } else if (resultCode == 1002) {
                mainActivity.pushFragments(DiamondShopFragment.getInstance(event), R.id.fl_content, true, true, false);
            } else if (resultCode == -999) {
                mainActivity.logout(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mainActivity = ((MainActivity) getActivity());
        event = getArguments().getParcelable("event");
        leader = getArguments().getBoolean("leader");
        if (event == null) mainActivity.onBackPressed();
        // The start date is compared in seconds. With a start of 1000 and a current time of 900 s,
        // the difference is 100, so started stays false and setUp shows the not-started dialog. A
        // difference of zero or less counts as started.
        started = (event.getMStartDate()) - (System.currentTimeMillis() / 1000) <= 0;
        if (event != null) setUp();
        else mainActivity.onBackPressed();

    }

    /**
     * Called from setUp only while the event has not started. In that state onActiveQuestClick and
     * onStartGameClick also ignore taps.
     */
    private void notStartedDialog() {
        DialogFragment fragment = EventNotStartedDialogFragment.getInstance(event.getMStartDate());
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        fragment.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Builds everything that depends on the event, both from onViewCreated and after each game
     * result. It must run before onResume, because onResume attaches the mPresenter created here.
     * Admin events count as started whatever their start date.
     */
    private void setUp() {
        // getAdmin returns a Boolean object, so it is null-checked before unboxing; null is
        // treated as not admin.
        if (event.getAdmin() != null && event.getAdmin()) {
            started = true;
            event.setEventStarted(true);
        }
        adapter = new QuestsAdapter(this, event, leader);
        rvQuests.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));
        rvQuests.setAdapter(adapter);
        rvQuests.setNestedScrollingEnabled(false);
        mPresenter = new QuestsFragmentPresenter(event, this);
        // This timer is cancelled and replaced in onResume, which always follows, so only one
        // countdown keeps updating tvQuestCounter.
        countDownTimer = Utils.iniCountDownTimer(event.getMStartDate(), event.getMEndDate(), tvQuestCounter, mainActivity);
        GlideLoader.GlideBuilder.init(mainActivity).into(ivQuestBadge).baseUrl().imgPath(event.getBadge().getMImagePath())
                .placeholder(R.drawable.ic_avatar_pirate)
                .error(R.drawable.ic_avatar_pirate).build();
        mainActivity.getDealsForId(event.getMId());
        if (!started) notStartedDialog();

    }

    /**
     * The diamond icon and the amount text both open the diamond shop for this event.
     */
    @OnClick({R.id.iv_quest_diamond, R.id.tv_quest_diamond_amount})
    public void onDiamondClick() {
        mainActivity.pushFragments(DiamondShopFragment.getInstance(event), R.id.fl_content, true, true, false);
    }

    @OnClick(R.id.iv_quest_badge)
    public void onBadgeClick() {
        DialogFragment fragment = EventsDetailBadgeDialogFragment.newBadgeDialog(event.getBadge());
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
        fragment.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Taps on completed quests do nothing.
     */
    @Override
    public void onCompletedClick(NewQuest quest) {
    }

    /**
     * Launches the game for the quest id only after the event has started; the result returns to
     * onActivityResult under REQUEST_CODE. yesClick also arrives here.
     */
    @Override
    public void onActiveQuestClick(NewQuest quest) {
        if (started) {
            Intent intent = new Intent(mainActivity, GameActivity.class);
            intent.putExtra("QUEST", quest.getQId());
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Instead of launching the game directly, this shows the quest dialog. Its yesClick callback,
     * which receives the quest, then leads to onActiveQuestClick.
     */
    @Override
    public void onStartGameClick(NewQuest quest) {
        if (started) {
            DialogFragment fragment = QuestDialogFragment.getInstance(event, quest);
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
            fragment.show(getChildFragmentManager(), "dialog");
        }
    }

    /**
     * Reached from onResume once the event is flagged completed. For admin events, clearData runs
     * for both the game and quest stores of this event id, a toast is shown and the fragment goes
     * back after 500 ms. Other users get the completion dialog instead.
     */
    @Override
    public void eventCompleted() {
        if (event.getAdmin() != null && event.getAdmin()) {
            GameDb.clearData(event.getMId());
            NewQuest.clearData(event.getMId());
            FttToast.makeText(mainActivity, "Event Finished in Test Mode - clearing progress", Toast.LENGTH_SHORT).show();
            delayedBackPress(500, TimeUnit.MILLISECONDS);
        } else {
            DialogFragment fragment = EventCompletedDialogFragment.getInstance(event.getMTitle());
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
            fragment.show(getChildFragmentManager(), "dialog");
        }
    }

    @Override
    public void memberMode() {
        showPSVPInfo(getString(R.string.fallow_leader_pop));
    }

    /**
     * Receives the bitmap from the presenter's convertViewToBitmap; a null bitmap skips sharing.
     * The saved file is handed out as a content Uri from the file provider, with read permission
     * granted to the receiving app. The authority string must match the provider declared for the
     * app. An IOException is only logged. The progress indicator is hidden through runOnUiThread
     * whether or not sharing succeeded.
     */
    @Override
    public void shareEvent(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                File file = ImageUtils.justSaveBitmap(bitmap, mainActivity);
                Uri fileUri = ShareFileProvider.getUriForFile(
                        mainActivity,
                        "com.dalnolor.app.sharefileprovider",
                        file);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                this.startActivity(Intent.createChooser(shareIntent, "Share news to your friends !"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mainActivity.runOnUiThread(this::hidePSVProgress);
    }

    @Override
    public void share(View view, DialogFragment fragment) {
        fragment.dismiss();
        mPresenter.convertViewToBitmap(view);
    }

    /**
     * Uses the cached count if it was stored less than 300000 ms (5 minutes) ago. Otherwise it
     * asks the presenter for a fresh value. Example: a value stored 200000 ms ago is shown as is.
     * If no time has been stored, the default of 0 makes the difference the whole current time, so
     * the count is always fetched.
     */
    private void updateDiamonds() {
        SharedPreferences preferences = mainActivity.getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
        long differencrSharedPref = System.currentTimeMillis() - preferences.getLong(getString(R.string.shared_pref_diamonds_update_time), 0);
        if (differencrSharedPref < 300000) {
            tvQuestDiamondAmount.setText(String.valueOf(preferences.getInt(getString(R.string.shared_pref_diamonds), 0)));
        } else {
            mPresenter.getUserDiamonds();
        }
    }

    /**
     * Stores the count together with the current time, so for the next 300000 ms updateDiamonds
     * reads the cache instead of calling the API.
     */
    @Override
    public void updateDiamondsFromApi(int diamonds) {
        SharedPreferences.Editor editor = mainActivity.getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE).edit();
        editor.putInt(getString(R.string.shared_pref_diamonds), diamonds);
        editor.putLong(getString(R.string.shared_pref_diamonds_update_time), System.currentTimeMillis());
        editor.apply();
        tvQuestDiamondAmount.setText(String.valueOf(diamonds));
    }

    /**
     * Called by the presenter after each quest fetch with the merged list from the local store.
     */
    @Override
    public void setQuestsList(List<NewQuest> questList) {
        adapter.addQuestList(questList);
    }

    /**
     * Attaching the presenter starts the quest fetch. The countdown is then rebuilt, the diamond
     * count refreshed, and a completed event handled; a completion flag set in onActivityResult is
     * seen here because that callback runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mainActivity.setCheckedBottomNavigationItem(2);
        subscription = new CompositeDisposable();
        mPresenter.attachView(this);
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = Utils.iniCountDownTimer(event.getMStartDate(), event.getMEndDate(), tvQuestCounter, mainActivity);
        updateDiamonds();
        if (event != null && event.isMCompleted()) {
            eventCompleted();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The cancelled timer is recreated in onResume, so the countdown continues after a pause.
        if (countDownTimer != null) countDownTimer.cancel();
        // Detaching disposes the presenter's pending requests, so their callbacks no longer reach
        // a paused view.
        mPresenter.detachView();
        RxUtil.unSubscribe(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; they are bound again in the next onViewCreated.
        unbinder.unbind();
    }

    @Override
    public void onOkClick() {
        mainActivity.onBackPressed();

    }

    /**
     * Forwards to onActiveQuestClick, so the started check still applies.
     */
    @Override
    public void yesClick(NewQuest quest) {
        onActiveQuestClick(quest);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_quests;
    }

}
