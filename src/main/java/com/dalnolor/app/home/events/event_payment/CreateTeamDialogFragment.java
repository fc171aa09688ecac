/*
 * Offers to create a team for an Event now or later, and passes the choice to the hosting activity
 * through ICreateTeamDialogFragment. The event and a pop flag are read from the arguments; the
 * flag is handed unchanged to createTeamLater. Unlike the other dialogs, the callback comes from
 * the activity, and a failed cast is only printed, so the dialog stays open. Either handled button
 * runs its callback first and then dismisses.
 */
package com.dalnolor.app.home.events.event_payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnolor.app.R;
import com.dalnolor.app.api.models.event.Event;

public class CreateTeamDialogFragment extends DialogFragment {
    @BindView(R.id.rl_create_btn)
    RelativeLayout rlCreateBtn;
    @BindView(R.id.rl_no_now_btn)
    RelativeLayout rlNoNowBtn;
    private Unbinder unbinder;

    private Event event;

    public interface ICreateTeamDialogFragment {
        void createTeamNow(Event event);

        void createTeamLater(boolean pop);
    }

    private ICreateTeamDialogFragment iCreateTeamDialogFragment;
    private boolean pop;

    /**
     * showConfirmPopUp is stored under the key "pop", which is what onCreateView reads back.
     */
    public static CreateTeamDialogFragment getDialogInstance(Event event, boolean showConfirmPopUp) {
        CreateTeamDialogFragment fragment = new CreateTeamDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        bundle.putBoolean("pop", showConfirmPopUp);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_your_team, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // getBoolean returns false when "pop" is absent.
            pop = getArguments().getBoolean("pop");
            event = getArguments().getParcelable("event");
        } else dismiss();

        try {
            // The activity, not a parent fragment, has to implement the callback interface.
            iCreateTeamDialogFragment = (ICreateTeamDialogFragment) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.rl_create_btn, R.id.rl_no_now_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_create_btn:
                iCreateTeamDialogFragment.createTeamNow(event);
                break;
            case R.id.rl_no_now_btn:
                iCreateTeamDialogFragment.createTeamLater(pop);
                break;
        }
        // This runs after either case, so both buttons close the dialog once their callback
        // returns.
        dismiss();
    }
}
