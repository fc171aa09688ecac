/*
 * Non-cancellable dialog that counts down to an event's start time, passed to getInstance in
 * seconds. onResume builds a fresh CountDownTimer from the stored start and onPause cancels it, so
 * the countdown runs only while the dialog is in the foreground and restarts from the current
 * clock each time. The OK button dismisses the dialog and notifies the parent fragment through
 * INotStarted.
 */
package com.dalnolor.app.home.quests.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.helpers.Utils;

import java.util.Date;

import org.joda.time.Period;

public class EventNotStartedDialogFragment extends DialogFragment {
    private Unbinder unbinder;

    @BindView(R.id.tv_timer)
    TextView tvTimer;
    private CountDownTimer countDownTimer;

    private INotStarted iNotStarted;

    public static EventNotStartedDialogFragment getInstance(long startTime) {
        EventNotStartedDialogFragment eventNotStartedDialogFragment = new
                EventNotStartedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("start", startTime);
        eventNotStartedDialogFragment.setArguments(bundle);
        return eventNotStartedDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_not_started, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Back presses and outside touches cannot close the dialog, which leaves the OK button as
        // the way out.
        setCancelable(false);
        try {
            iNotStarted = (INotStarted) getParentFragment();
        } catch (ClassCastException e) {
            dismiss();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.tv_btn_okey)
    public void onViewClicked() {
        // The dialog is dismissed before the parent is told, so the parent's onOkClick runs after
        // the dismissal has already been requested.
        dismiss();
        iNotStarted.onOkClick();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null) {
            long start = getArguments().getLong("start");
            iniCountDownTimer(start);
        } else {
            dismiss();
        }
    }

    @Override
    public void onPause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }

    // start is in seconds since the epoch
    private void iniCountDownTimer(long start) {
        // Both times are compared in whole seconds. For a start 90000 seconds (25 hours) away, the
        // timer runs 90,000,000 ms and ticks every second; a start at or before now creates no
        // timer, and the text stays as the layout sets it.
        long currentTime = new Date().getTime() / 1000;
        long diff = (start - currentTime);
        if (diff > 0) {
            countDownTimer = new CountDownTimer(diff * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long currentTime = new Date().getTime();
                    // Here both times are in milliseconds, and hours and minutes come from a Joda
                    // Period: with 25 hours left, the days field absorbs one day, so getHours
                    // returns 1 and getMinutes 0. Days, hours and minutes go into the string in
                    // that order.
                    Period period = new Period(currentTime, (start * 1000));
                    String message = String.format(getString(
                            R.string.events_starts_in),
                            Utils.daysBetween(currentTime, (start * 1000)),
                            period.getHours(),
                            period.getMinutes());
                    tvTimer.setText(Utils.fromHtml(message));
                }

                @Override
                public void onFinish() {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            }.start();
        }
    }

    public interface INotStarted {
        void onOkClick();
    }
}
