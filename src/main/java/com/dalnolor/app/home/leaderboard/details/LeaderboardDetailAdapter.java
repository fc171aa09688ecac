/*
 * Fills a leaderboard table in which each row shows a padded position, a team avatar loaded
 * through GlideLoader, the team name, and a score whose form depends on type. Rows are coloured by
 * rank, the entry matching myteamId is highlighted, and clicks on rows with a non-zero team id are
 * reported to ILeaderboardDetailAdapter. For type "EVENTS", each holder loops two fades that
 * alternate between completed-of-maxQuest and total time. These fades are collected in
 * animationList so that killAnimation can stop them. updateTeamData replaces the rows and sets
 * maxQuest, which the score strings use.
 */
package com.dalnolor.app.home.leaderboard.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.Participants;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  /**
   * Collects the fade pair of every EVENTS holder created, including recycled and off-screen ones.
   */
  private List<AlphaAnimation> animationList;
  private ILeaderboardDetailAdapter iLeaderboardDetailAdapter;
  private List<Participants> teams = new ArrayList<>();
  /**
   * "EVENTS" or "QUESTS" selects a score style; any other value leaves the score text untouched
   * and creates no animations.
   */
  private String type;
  private int myteamId,maxQuest;

  LeaderboardDetailAdapter(String type, Context context , ILeaderboardDetailAdapter iLeaderboardDetailAdapter) {
    this.type = type;
    this.context = context;
    this.iLeaderboardDetailAdapter=iLeaderboardDetailAdapter;
    animationList=new ArrayList<>();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_team_board, parent, false));
  }

  void updateTeamData(List<Participants> teams,int myTeamId,int maxQuest) {
    // Copies into the adapter's own list, so later changes to the caller's list do not alter the
    // rows until the next call.
    if (this.teams==null)this.teams=new ArrayList<>();
    else this.teams.clear();
    this.teams.addAll(teams);
    this.myteamId=myTeamId;
    this.maxQuest=maxQuest;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
    Participants team = teams.get(position);
    GlideLoader.GlideBuilder.init(context).into(contentViewHolder.ivBoardTeamBadge).baseUrl().imgPath(team.getAvatar()).error(R.drawable.group_4).placeholder(R.drawable.group_4).build();
    contentViewHolder.tvBoardTeamPosition.setText(getPositionString(team.getPosition()));
    // The own team is matched on getId, while row clicks check getTeamId.
    setRowColors(contentViewHolder, team,team.getId()==myteamId);
    contentViewHolder.tvBoardTeamName.setText(team.getName());
    setUpScore(team,contentViewHolder);
  }

  private void setUpScore(Participants team, ContentViewHolder contentViewHolder) {
    switch (type){
      case "EVENTS":
        contentViewHolder.startAnimation(team.getTotalTime(),team.getCompleted());
        break;
      case "QUESTS":
        // Splits seconds into hours, minutes and seconds. 3725 gives 1, 2 and 5 and uses the long
        // format; 125 gives 0, 2 and 5 and the middle format; 45 uses the short one.
        int time = team.getTotalTime();
        int hours = time / 3600; //since both are ints, you get an int
        int minutes = ((time-(hours*3600)) / 60);
        int seconds = (((((time-(hours*3600)) - (minutes*60)))));
        if (hours!=0)contentViewHolder.tvBoardTeamScore.setText(String.format(context.getString(R.string.total_time_score_long),hours,minutes,seconds));
        else if (minutes!=0)contentViewHolder.tvBoardTeamScore.setText(String.format(context.getString(R.string.total_time_score_middle),minutes,seconds));
        else contentViewHolder.tvBoardTeamScore.setText(String.format(context.getString(R.string.total_time_score_short),seconds));
        break;
    }

  }

  /**
   * Pads single digits with a zero: 7 becomes "07." and 12 becomes "12.".
   */
  private String getPositionString(int position) {
    return position < 10 ? "0" + String.valueOf(position) + "." : String.valueOf(position) + ".";
  }

  private void setRowColors(ContentViewHolder contentViewHolder, Participants team,boolean myTeam) {
    // Ranks 1 to 3 get their own background; other ranks alternate, so rank 5 takes the odd colour
    // and rank 6 the even one.
    switch (team.getPosition()) {
      case 1:
        contentViewHolder.llBoardTeamRow.setBackgroundColor(contentViewHolder.firstPlaceColor);
        break;
      case 2:
        contentViewHolder.llBoardTeamRow.setBackgroundColor(contentViewHolder.secondPlaceColor);
        break;
      case 3:
        contentViewHolder.llBoardTeamRow.setBackgroundColor(contentViewHolder.thirdPlaceColor);
        break;
      default:
        if (team.getPosition() % 2 != 0) contentViewHolder.llBoardTeamRow.setBackgroundColor(contentViewHolder.oddPlaceColor);
        else contentViewHolder.llBoardTeamRow.setBackgroundColor(contentViewHolder.evenPlaceColor);
        break;
    }


    // The own-team background replaces the rank colour set above, and the row's text switches to
    // the even-row colour.
    if (myTeam) {
      contentViewHolder.llBoardTeamRow.setBackgroundColor(contentViewHolder.myTeamColor);
      contentViewHolder.tvBoardTeamPosition.setTextColor(contentViewHolder.evenPlaceColor);
      contentViewHolder.tvBoardTeamName.setTextColor(contentViewHolder.evenPlaceColor);
      contentViewHolder.tvBoardTeamScore.setTextColor(contentViewHolder.evenPlaceColor);
    } else {
      // A recycled holder may have shown the own team before, so the default text colours saved at
      // creation are restored here.
      contentViewHolder.tvBoardTeamPosition.setTextColor(contentViewHolder.positionTextColors);
      contentViewHolder.tvBoardTeamName.setTextColor(contentViewHolder.nameTextColors);
      contentViewHolder.tvBoardTeamScore.setTextColor(contentViewHolder.scoreTextColors);
    }
  }

  @Override
  public int getItemCount() {
    return teams.size();
  }

  /**
   * Listeners are cleared before cancel so that an end callback from cancelling cannot start the
   * partner fade again. The list is then emptied, and holders created afterwards add fresh
   * entries.
   */
  void killAnimation() {
    for (AlphaAnimation animation:animationList){
      animation.setAnimationListener(null);
      animation.cancel();
    }
    animationList.clear();
  }

   class ContentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_board_team_position)
    TextView tvBoardTeamPosition;
    @BindView(R.id.iv_board_team_badge)
    RoundedImageView ivBoardTeamBadge;
    @BindView(R.id.tv_board_team_name)
    TextView tvBoardTeamName;
    @BindView(R.id.tv_board_team_score)
    TextView tvBoardTeamScore;
    @BindView(R.id.ll_board_team_row)
    LinearLayout llBoardTeamRow;

    @BindColor(R.color.first_place_color)
    int firstPlaceColor;
    @BindColor(R.color.second_place_color)
    int secondPlaceColor;
    @BindColor(R.color.third_place_color)
    int thirdPlaceColor;
    @BindColor(R.color.odd_place_color)
    int oddPlaceColor;
    @BindColor(R.color.white_two)
    int evenPlaceColor;
    @BindColor(R.color.charcoal_grey)
    int myTeamColor;
    AlphaAnimation fadeIn,fadeOut;
    ColorStateList positionTextColors,nameTextColors,scoreTextColors;
    String totalScore,totalTimeString;
    int time,score;
    /**
     * Decides which text the next fade-out ends on; it is flipped at each fade-in start and is not
     * reset on rebind.
     */
    boolean showingScore=false;

    ContentViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      // The layout's text colours are captured before any binding changes them, so setRowColors
      // can restore them later.
      positionTextColors=tvBoardTeamPosition.getTextColors();
      nameTextColors=tvBoardTeamName.getTextColors();
      scoreTextColors=tvBoardTeamScore.getTextColors();
      initAnimation();
    }

    @OnClick(R.id.ll_board_team_row)
    void onTeamClick(){
      // NO_POSITION occurs when the holder is no longer tied to an adapter item, for example
      // during removal.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
      // Rows with team id 0 are not reported.
      if (teams.get(getAdapterPosition()).getTeamId()!=0)
      iLeaderboardDetailAdapter.onTeamClick(teams.get(getAdapterPosition()));
    }

    /**
     * Caches both score strings, shows the completed-of-maxQuest text and starts the fade loop. It
     * needs the fades built by initAnimation, which only happens for EVENTS.
     */
    public void startAnimation(int time,int score) {
      // Start the animation
      this.time=time;
      this.score=score;
      int hours = time / 3600; //since both are ints, you get an int
      int minutes = ((time-(hours*3600)) / 60);
      int seconds = (((((time-(hours*3600)) - (minutes*60)))));
      if (hours!=0)totalTimeString= (String.format(context.getString(R.string.total_time_score_long),hours,minutes,seconds));
      else if (minutes!=0)totalTimeString=(String.format(context.getString(R.string.total_time_score_middle),minutes,seconds));
      else totalTimeString=(String.format(context.getString(R.string.total_time_score_short),seconds));

       totalScore=(String.format(context.getString(R.string.total_score),score,maxQuest));


      tvBoardTeamScore.setText(totalScore);
      tvBoardTeamScore.startAnimation(fadeOut);
    }

    private void initAnimation(){
      // Only EVENTS rows animate; for other types fadeIn and fadeOut stay null.
      if (type.equals("EVENTS")) {
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeOut = new AlphaAnimation(1.0f, 0.0f);

        fadeIn.setDuration(2000);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setFillAfter(true);

        fadeOut.setDuration(2000);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setFillAfter(true);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            // Toggling at the start of each fade-in, from an initial false, makes the texts
            // alternate: the first fade-out ends on the time, the next on the score, with each
            // swap 4 seconds apart.
            showingScore=!showingScore;
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // Chains straight into a fade-out, so the pair loops until killAnimation removes the
            // listeners.
            tvBoardTeamScore.startAnimation(fadeOut);
          }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // The text is swapped while the view is fully transparent, so the fade hides the
            // change.
            if (showingScore) {
              tvBoardTeamScore.setText(totalScore);
            } else
              tvBoardTeamScore.setText(totalTimeString);

            tvBoardTeamScore.startAnimation(fadeIn);
          }
        });
        animationList.add(fadeIn);
        animationList.add(fadeOut);
      }
    }


  }

  /**
   * Implemented by the owner to receive the participant of the tapped row.
   */
  interface ILeaderboardDetailAdapter{
    void onTeamClick(Participants team);
  }
}
