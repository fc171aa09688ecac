/*
 * Shows the user's events in a RecyclerView: each row has a title, address, image, completed mark
 * and a live countdown. Each bound row gets a CountDownTimer from Utils.iniCountDownTimer that
 * writes into its counter text. The timer is cancelled when the row leaves the window and rebuilt
 * when it returns, and each one created is also recorded in countDownTimerList so killAll can
 * cancel them together. A row tap goes to the IMyEventListAdapter callback, chosen by whether the
 * event had ended at bind time; an address tap opens a map intent. addMyEventList replaces the
 * whole data set.
 */
package com.dalnolor.app.home.quests;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.MyEvent;
import com.dalnolor.app.helpers.GlideLoader;
import com.dalnolor.app.helpers.RoundedImageView;
import com.dalnolor.app.helpers.Utils;
import com.dalnolor.app.home.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class MyEventListAdapter extends RecyclerView.Adapter<MyEventListAdapter.EventHolder> {

  /**
   * Backing data, refilled in place by addMyEventList; adapter positions index straight into it.
   */
  private List<MyEvent> myEventList;
  private MainActivity context;
  private IMyEventListAdapter iMyEventListAdapter;
  /**
   * Every timer created by bind or reattach; entries are only ever added, and killAll walks the
   * list to cancel them.
   */
  private List<CountDownTimer> countDownTimerList;

  MyEventListAdapter(MainActivity context, IMyEventListAdapter iMyEventListAdapter) {
    this.context = context;
    this.iMyEventListAdapter = iMyEventListAdapter;
    this.myEventList = new ArrayList<>();
    this.countDownTimerList = new ArrayList<>();
  }

  @NonNull
  @Override
  public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new EventHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.adapter_my_event, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull EventHolder holder, int position) {
    MyEvent myEvent = myEventList.get(position);

    // A new timer is made on every bind, so onViewAttachedToWindow then finds it non-null and does
    // not build another.
    holder.countDownTimer = Utils.iniCountDownTimer(myEvent.getStartDate(), myEvent.getEndDate(), holder.tvMyEventCounter, context);

    // The end date is compared in seconds: e.g. end 1000 with now at 1001000 ms gives 1000 − 1001
    // = −1, so the row counts as ended. The flag is set here only, at bind time.
    holder.ended = myEvent.getEndDate() - (System.currentTimeMillis() / 1000) < 0;

    countDownTimerList.add(
        holder.countDownTimer
    );

    GlideLoader.GlideBuilder.init(context)
        .into(holder.ivMyEventImage)
        .whileLoading(holder.pbMyEventImage)
        .baseUrl()
        .imgPath(myEvent.getImgUrl())
        .error(R.drawable.andicon)
        .build();

    holder.tvMyEvLocation.setText(myEvent.getAddress());
    holder.tvMyEventTitle.setText(myEvent.getTitle());

    // Both branches set visibility because holders are recycled and may still show a previous
    // event's mark.
    if(myEvent.isCompleted()) {
      holder.ivCompleted.setVisibility(View.VISIBLE);
    } else {
      holder.ivCompleted.setVisibility(View.GONE);
    }
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull EventHolder holder) {
    // Cancelling stops updates to a row that is off screen; setting the field to null is what
    // tells onViewAttachedToWindow to build a fresh timer.
    if(holder.countDownTimer != null) {
      holder.countDownTimer.cancel();
      Timber.i( holder.countDownTimer + "<- detached");
      holder.countDownTimer = null;
    }
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull EventHolder holder) {
    super.onViewAttachedToWindow(holder);
    int position = holder.getAdapterPosition();
    // Builds a timer only if detach cleared it and the holder still maps to an item; a freshly
    // bound holder already has one from onBindViewHolder.
    if(holder.countDownTimer == null && position != RecyclerView.NO_POSITION) {
      MyEvent myEvent = myEventList.get(position);
      holder.countDownTimer = Utils.iniCountDownTimer(myEvent.getStartDate(), myEvent.getEndDate(), holder.tvMyEventCounter, context);
      countDownTimerList.add(holder.countDownTimer);
    }
  }

  @Override
  public int getItemCount() {
    return myEventList.size();
  }

  /**
   * Clears and refills the existing list rather than keeping the caller's, so later changes to the
   * argument list do not reach the adapter; notifyDataSetChanged then rebinds the visible rows.
   */
  void addMyEventList(List<MyEvent> myEventList) {
    if(this.myEventList == null) {
      this.myEventList = new ArrayList<>();
    }
    this.myEventList.clear();
    this.myEventList.addAll(myEventList);
    notifyDataSetChanged();
  }

  class EventHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_my_event_title)
    TextView tvMyEventTitle;
    @BindView(R.id.iv_my_event_image)
    RoundedImageView ivMyEventImage;
    @BindView(R.id.pb_my_event_image)
    ProgressBar pbMyEventImage;
    @BindView(R.id.tv_my_event_counter)
    TextView tvMyEventCounter;
    @BindView(R.id.tv_my_ev_location)
    TextView tvMyEvLocation;
    @BindView(R.id.iv_my_event_completed)
    RoundedImageView ivCompleted;
    @BindView(R.id.cl_my_event_row)
    ConstraintLayout mRoot;

    /**
     * Running countdown for this row, or null after detach until reattach or rebind.
     */
    CountDownTimer countDownTimer;
    /**
     * True when the event's end time had passed at bind time; decides which callback a row tap
     * triggers.
     */
    boolean ended;

    EventHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick({R.id.cl_my_event_row, R.id.tv_my_ev_location})
    public void onViewClicked(View v) {

      // Both the row and the address text route here and are told apart by id.
      switch (v.getId()) {
        case R.id.tv_my_ev_location:
          MyEvent event = myEventList.get(getAdapterPosition());
          // This formatted URI is only logged; the intent below builds its own URI by
          // concatenation, repeating the coordinates as the query.
          Uri gmmIntentUri = Uri.parse(String.format(
              Locale.getDefault(),
              "geo:%1$f,%2$f?z=16",
              event.getLat(),
              event.getLng()
          ));

          Timber.d(gmmIntentUri.toString());
          Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
              "geo:"
              + event.getLat()
              + ","
              + event.getLng()
              + "?q="
              + event.getLat()
              + ","
              + event.getLng()
          ));
          // Limiting the intent to one package and checking resolveActivity means nothing happens
          // when that app is absent, instead of startActivity throwing ActivityNotFoundException.
          mapIntent.setPackage("com.google.android.apps.maps");
          if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mapIntent);
          }
          break;
        case R.id.cl_my_event_row:
          // For ended events the event is not passed on; the listener is only told that it is
          // over.
          if(!ended) {
            iMyEventListAdapter.onEventClick(myEventList.get(getAdapterPosition()));
          } else {
            iMyEventListAdapter.onEventEnded();
          }
          break;
      }
    }

    /**
     * Gives press feedback for the row and image. On press, the whole row shrinks to 90% about its
     * centre over 200 ms and stays shrunk because of fill-after. On release or cancel it grows
     * back. Returning true on a row press makes the row the target of the rest of the gesture;
     * other cases return false so the view's own handling still runs.
     */
    @OnTouch({R.id.cl_my_event_row, R.id.iv_my_event_image})
    public boolean onTouch(View view, MotionEvent event) {
      Timber.i("Motion event: " + event.getAction());
      if((view.getId() == R.id.cl_my_event_row
          || view.getId() == R.id.iv_my_event_image)) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
          ScaleAnimation anim =
              new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                  Animation.RELATIVE_TO_SELF, 0.5f);
          anim.setFillAfter(true);
          anim.setDuration(200);
          mRoot.startAnimation(anim);
          if(view.getId() == R.id.cl_my_event_row) {
            return true;
          }
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
          ScaleAnimation anim =
              new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                  Animation.RELATIVE_TO_SELF, 0.5f);
          anim.setFillAfter(true);
          anim.setDuration(200);
          mRoot.startAnimation(anim);
          // The row's own click detection never saw the press, since ACTION_DOWN was consumed
          // above, so the click is raised here and reaches the click listener set by the binding.
          view.performClick();
        } else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
          // A cancelled gesture restores the size without any click.
          ScaleAnimation anim =
              new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                  Animation.RELATIVE_TO_SELF, 0.5f);
          anim.setFillAfter(true);
          anim.setDuration(200);
          mRoot.startAnimation(anim);
        }
      } else {
        // Any view other than the row or image consumes the event.
        return true;
      }
      return false;
    }
  }

  /**
   * Row-tap callbacks; the holder picks one by its ended flag.
   */
  interface IMyEventListAdapter {
    void onEventClick(MyEvent event);

    void onEventEnded();
  }

  /**
   * Calls cancel on each recorded timer, skipping null entries, including timers already cancelled
   * on detach; the list itself is left unchanged.
   */
  void killAll() {
    for (CountDownTimer timer : countDownTimerList) {
      if(timer != null) {
        timer.cancel();
      }
    }
  }

}
