/*
 * Shows one team's page: the title, the logo and a grid of its members below four swinging star
 * images. getInstance stores the Team in the arguments. onViewCreated reads it back, fills the
 * header and builds the grid, and leaves through the activity's back action when no team is
 * present. onResume marks bottom navigation item 1 and restarts the star animation, and
 * onDestroyView releases the view bindings.
 */
package com.dalnolor.app.home.profile.myteam;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Team;
import com.dalnolor.app.app.BaseFragment;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.home.MainActivity;

import java.util.List;

public class MyTeamFragment extends BaseFragment {

    @BindView(R.id.toolbar_myteam_title)
    TextView toolbarMyteamTitle;
    @BindView(R.id.toolbar_myteam)
    FrameLayout toolbarMyteam;
    @BindView(R.id.iv_team_logo)
    RoundedImageView ivTeamLogo;
    @BindView(R.id.pb_team_image)
    ProgressBar progressBar;
    /**
     * The order of these ids fixes the list order that startAnimation indexes: 0 and 3 are the
     * small stars, 1 and 2 the big ones.
     */
    @BindViews({R.id.iv_team_starleft_small, R.id.iv_team_starleft_big, R.id.iv_team_staright_big, R.id.iv_team_staright_small})
    List<ImageView> starViews;
    @BindView(R.id.tv_team_title)
    TextView tvTeamTitle;
    @BindView(R.id.rv_myteam)
    RecyclerView rvMyteam;
    /**
     * The 10sdp dimension in pixels, passed to MyTeamOverflowDecoration as its base offset.
     */
    @BindDimen(R.dimen._10sdp)
    float overflow;
    Unbinder unbinder;
    AnimatorSet set;
    private Team team;
    private MainActivity mainActivity;
    private MyTeamAdapter adapter;

    public MyTeamFragment() {

    }

    /**
     * The Team travels as a Parcelable under the key "team", the same key onViewCreated reads.
     */
    public static MyTeamFragment getInstance(Team team) {
        MyTeamFragment myTeamFragment = new MyTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("team", team);
        myTeamFragment.setArguments(bundle);
        return myTeamFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mainActivity is set in onViewCreated, which the fragment lifecycle runs before onResume.
        mainActivity.setCheckedBottomNavigationItem(1);
        startAnimation();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // set is assigned only in onResume, so it is still null if the fragment was never resumed.
        if (set != null) set.cancel();
    }

    /**
     * A new AnimatorSet is made on every resume; the previous one is cancelled first.
     */
    private void startAnimation() {
        if (set != null) set.cancel();
        // The small outer stars swing through plus or minus 95 degrees and the big inner ones
        // through plus or minus 15. Each pass lasts 1500 ms and reverses forever, and all four
        // start together.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(starViews.get(0), "rotation", -95f, 95f);
        anim1.setDuration(1500);
        anim1.setRepeatCount(ObjectAnimator.INFINITE);
        anim1.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(starViews.get(1), "rotation", -15f, 15f);
        anim2.setDuration(1500);
        anim2.setRepeatCount(ObjectAnimator.INFINITE);
        anim2.setRepeatMode(ObjectAnimator.REVERSE);


        ObjectAnimator anim3 = ObjectAnimator.ofFloat(starViews.get(2), "rotation", -15f, 15f);
        anim3.setDuration(1500);
        anim3.setRepeatCount(ObjectAnimator.INFINITE);
        anim3.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator anim4 = ObjectAnimator.ofFloat(starViews.get(3), "rotation", -95f, 95f);
        anim4.setDuration(1500);
        anim4.setRepeatCount(ObjectAnimator.INFINITE);
        anim4.setRepeatMode(ObjectAnimator.REVERSE);

        set = new AnimatorSet();
        set.playTogether(anim1, anim2, anim3, anim4);
        set.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // Binding comes before the argument checks so that unbinder is set even when the fragment
        // backs out early, since onDestroyView unbinds it unconditionally.
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() == null) {
            mainActivity.onBackPressed();
            return;
        }
        team = getArguments().getParcelable("team");
        if (team == null) {
            mainActivity.onBackPressed();
            return;
        }
        toolbarMyteamTitle.setText(team.getTitle());

        setUpView();
        setUpRecycler();
    }

    private void setUpRecycler() {
        adapter = new MyTeamAdapter(mainActivity);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mainActivity, 2);
        // Ordinary members take one of the two columns; the leader and last types take a full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == MyTeamAdapter.oneTeamMember)
                    return 1;
                else
                    return 2;
            }
        });
        rvMyteam.addItemDecoration(new MyTeamOverflowDecoration(overflow));
        rvMyteam.setNestedScrollingEnabled(false);
        rvMyteam.setLayoutManager(gridLayoutManager);
        rvMyteam.setAdapter(adapter);
        // Runs after setAdapter, so addTeam's notifyDataSetChanged lays the members out; the
        // leader's id decides who moves to the first row.
        adapter.addTeam(team.getTeamMembers(),team.getLeader());
    }

    private void setUpView() {
        tvTeamTitle.setText(team.getTitle());

        // The progress bar is tied to the logo load, and group_4 is shown if the load fails.
        GlideLoader.GlideBuilder.init(mainActivity)
                .into(ivTeamLogo)
                .whileLoading(progressBar)
                .baseUrl()
                .imgPath(team.getAvatar())
                .error(R.drawable.group_4)
                .build();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if unbind runs twice.
        unbinder.unbind();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_myteam;
    }
}
